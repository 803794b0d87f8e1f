/*
 * Reads and writes RewardedAdTypeModel as a JSON object with nine optional keys through Moshi.
 * fromJson reads each known key into a local and marks which keys appeared in an Int bitmask. Once
 * the object closes, that mask picks either the plain nine-argument constructor or a defaults
 * constructor that takes the mask and is found by reflection. toJson writes the same nine names in
 * the same order through the same three value adapters. The cached constructor is the only state
 * kept between calls.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RewardedAdTypeModelJsonAdapter(moshi: Moshi) : JsonAdapter<RewardedAdTypeModel>() {

    /**
     * Option index n (0 to 8) goes with case n and mask bit n, so reordering these names means
     * changing the case numbers and mask constants too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "maxLoadCount", "policyV2", "timeout", "unitId", "yandexUnitId",
        "addInterval", "maxRetries", "maxRetriesReward", "adVpn"
    )

    /**
     * Each adapter is shared by every property of its type, so this Int adapter serves six keys.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "maxLoadCount")
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "timeout")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "unitId")

    /**
     * Holds the defaults constructor once looked up, so reflection runs only for the first partial
     * object; volatile so a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<RewardedAdTypeModel>? = null

    override fun toString() = "GeneratedJsonAdapter(RewardedAdTypeModel)"

    override fun fromJson(reader: JsonReader): RewardedAdTypeModel {
        // Each property found in the JSON clears its bit; set bits mean "use the default value".
        var mask = -1

        // For these nullable properties a JSON null and a missing key both leave null here; only
        // the mask tells them apart.
        var maxLoadCount: Int? = null
        var policyV2: Int? = null
        var timeout: Long? = null
        var unitId: String? = null
        var yandexUnitId: String? = null
        var addInterval: Int? = null
        var maxRetries: Int? = null
        var maxRetriesReward: Int? = null
        var adVpn: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    maxLoadCount = nullableIntAdapter.fromJson(reader)
                    // Clears bit 0; a repeated key overwrites the value and clears the same bit
                    // again, so the last occurrence wins.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    policyV2 = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    timeout = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    unitId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    yandexUnitId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    addInterval = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    maxRetries = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    maxRetriesReward = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    adVpn = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                -1 -> {
                    // Unknown keys select -1, and both name and value are skipped so extra fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Bits 0 to 8 cleared with the upper 23 bits still set is the only state where all nine
        // keys appeared. E.g. JSON with just timeout and unitId clears bits 2 and 3, giving
        // 0xFFFFFFF3, which falls through.
        if (mask == 0xFFFFFE00.toInt()) return RewardedAdTypeModel(
            maxLoadCount, policyV2, timeout, unitId,
            yandexUnitId, addInterval, maxRetries, maxRetriesReward, adVpn
        )

        // Some properties were absent: go through the synthetic constructor that fills in defaults.
        val localConstructor = constructorRef ?: RewardedAdTypeModel::class.java
            .getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaObjectType,
                Long::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Each still-set bit makes that parameter take the model's declared default instead of the
        // passed null; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            maxLoadCount, policyV2, timeout, unitId, yandexUnitId, addInterval,
            maxRetries, maxRetriesReward, adVpn, mask, null
        )
    }

    /**
     * All nine names are written in fixed order, with null values passed to the nullable adapters
     * like any other.
     */
    override fun toJson(writer: JsonWriter, value_: RewardedAdTypeModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("maxLoadCount")
        nullableIntAdapter.toJson(writer, value_.maxLoadCount)
        writer.name("policyV2")
        nullableIntAdapter.toJson(writer, value_.policyV2)
        writer.name("timeout")
        nullableLongAdapter.toJson(writer, value_.timeout)
        writer.name("unitId")
        nullableStringAdapter.toJson(writer, value_.unitId)
        writer.name("yandexUnitId")
        nullableStringAdapter.toJson(writer, value_.yandexUnitId)
        writer.name("addInterval")
        nullableIntAdapter.toJson(writer, value_.addInterval)
        writer.name("maxRetries")
        nullableIntAdapter.toJson(writer, value_.maxRetries)
        writer.name("maxRetriesReward")
        nullableIntAdapter.toJson(writer, value_.maxRetriesReward)
        writer.name("adVpn")
        nullableIntAdapter.toJson(writer, value_.adVpn)
        writer.endObject()
    }
}
