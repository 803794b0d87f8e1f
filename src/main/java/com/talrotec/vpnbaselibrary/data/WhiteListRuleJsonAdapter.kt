/*
 * Converts WhiteListRule to and from JSON with Moshi, letting absent keys fall back to the class
 * defaults. Reading clears one bit of mask0 for each known key. It then uses the primary
 * constructor when all three keys were seen. Otherwise it uses the synthetic default-argument
 * constructor, found by reflection and cached in constructorRef. Writing emits all three fields in
 * a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class WhiteListRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WhiteListRule>() {

    override fun toString(): String = "GeneratedJsonAdapter(WhiteListRule)"

    private val options: JsonReader.Options = JsonReader.Options.of("cleanTimeinterval", "enable",
            "minScore")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "cleanTimeinterval")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enable")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "minScore")

    @Volatile
    private var constructorRef: Constructor<WhiteListRule>? = null

    override fun fromJson(reader: JsonReader): WhiteListRule {
        var cleanTimeinterval: Long? = null
        // The false and 0.0 here are only placeholders for primitive parameters; if a key never
        // appears, its mask bit stays set and the constructor substitutes false or 70.0.
        var enable: Boolean? = false
        var minScore: Double? = 0.0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still clears the bit, so cleanTimeinterval becomes null rather
                    // than its default 0.
                    cleanTimeinterval = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    enable = booleanAdapter.fromJson(reader)
                    // enable and minScore are primitive, so an explicit null throws a
                    // JsonDataException instead of falling back to the default.
                    if (enable == null) {
                        throw unexpectedNull("enable", "enable", reader)
                    }
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    minScore = doubleAdapter.fromJson(reader)
                    if (minScore == null) {
                        throw unexpectedNull("minScore", "minScore", reader)
                    }
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared; for example, {"enable":true} leaves
        // mask0 at 0xfffffffd, so the synthetic constructor gets null, true and 0.0 and applies 0
        // and 70.0.
        if (mask0 == 0xfffffff8.toInt()) {
            return WhiteListRule(
                    cleanTimeinterval = cleanTimeinterval,
                    enable = enable!!,
                    minScore = minScore!!
            )
        }
        val localConstructor: Constructor<WhiteListRule> = this.constructorRef ?:
                WhiteListRule::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter, which exists only to give the synthetic
        // constructor a distinct signature.
        return localConstructor.newInstance(cleanTimeinterval, enable, minScore, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: WhiteListRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cleanTimeinterval")
        nullableLongAdapter.toJson(writer, value.cleanTimeinterval)

        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)

        writer.name("minScore")
        doubleAdapter.toJson(writer, value.minScore)

        writer.endObject()
    }
}
