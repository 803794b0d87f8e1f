/*
 * Converts InterstitialAdTypeModel to and from a flat JSON object with ten keys, using one shared
 * adapter each for Int?, Long? and String?, created once per Moshi instance. Reading collects each
 * known key into a local variable that starts at the model's default, and builds the model once
 * the object ends. Writing emits all ten keys in a fixed order. Neither direction accepts a null
 * model.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InterstitialAdTypeModelJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialAdTypeModel>() {
    /**
     * Positions 0 to 9 are the branch numbers in fromJson and must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "maxLoadCount", "policyV2", "timeout", "unitId", "yandexUnitId", "addInterval",
        "connectedAddInterval", "showInterval", "adHotstart", "adVpn"
    )
    /**
     * This is requested as the boxed Integer type so that a JSON null can come back as a Kotlin
     * null. It is reused for all seven Int fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "maxLoadCount")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "unitId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(InterstitialAdTypeModel)"
    }

    override fun fromJson(reader: JsonReader): InterstitialAdTypeModel {
        // These locals mirror the constructor defaults. A key absent from the JSON keeps 0, an
        // empty string or null, while an explicit JSON null overrides even the 0 and empty-string
        // defaults.
        var maxLoadCount: Int? = 0
        var policyV2: Int? = 0
        var timeout: Long? = null
        var unitId: String? = ""
        var yandexUnitId: String? = ""
        var addInterval: Int? = null
        var connectedAddInterval: Int? = null
        var showInterval: Int? = null
        var adHotstart: Int? = null
        var adVpn: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"unitId":"a","extra":1} gives unitId "a", skips extra, and leaves
            // maxLoadCount at 0 and timeout as null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // No branch rejects null, unlike the groupList field of GroupList.
                0 -> maxLoadCount = nullableIntAdapter.fromJson(reader)
                1 -> policyV2 = nullableIntAdapter.fromJson(reader)
                2 -> timeout = nullableLongAdapter.fromJson(reader)
                3 -> unitId = nullableStringAdapter.fromJson(reader)
                4 -> yandexUnitId = nullableStringAdapter.fromJson(reader)
                5 -> addInterval = nullableIntAdapter.fromJson(reader)
                6 -> connectedAddInterval = nullableIntAdapter.fromJson(reader)
                7 -> showInterval = nullableIntAdapter.fromJson(reader)
                8 -> adHotstart = nullableIntAdapter.fromJson(reader)
                9 -> adVpn = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return InterstitialAdTypeModel(
            maxLoadCount,
            policyV2,
            timeout,
            unitId,
            yandexUnitId,
            addInterval,
            connectedAddInterval,
            showInterval,
            adHotstart,
            adVpn
        )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialAdTypeModel?) {
        // Null models are refused here, so callers that need them must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxLoadCount")
        nullableIntAdapter.toJson(writer, value.maxLoadCount)
        writer.name("policyV2")
        nullableIntAdapter.toJson(writer, value.policyV2)
        writer.name("timeout")
        // Null fields are still named, and whether they appear as null depends on the writer's
        // serializeNulls setting.
        nullableLongAdapter.toJson(writer, value.timeout)
        writer.name("unitId")
        nullableStringAdapter.toJson(writer, value.unitId)
        writer.name("yandexUnitId")
        nullableStringAdapter.toJson(writer, value.yandexUnitId)
        writer.name("addInterval")
        nullableIntAdapter.toJson(writer, value.addInterval)
        writer.name("connectedAddInterval")
        nullableIntAdapter.toJson(writer, value.connectedAddInterval)
        writer.name("showInterval")
        nullableIntAdapter.toJson(writer, value.showInterval)
        writer.name("adHotstart")
        nullableIntAdapter.toJson(writer, value.adHotstart)
        writer.name("adVpn")
        nullableIntAdapter.toJson(writer, value.adVpn)
        writer.endObject()
    }
}
