/*
 * Reads and writes CheckCodeData as JSON for Moshi. fromJson keeps the secretKey value and records
 * in a mask whether the key appeared. It then builds the object directly or through the
 * default-filling synthetic constructor. toJson always writes the one key.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for CheckCodeData: the one key secretKey, optional and nullable.
 */
class CheckCodeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckCodeData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("secretKey")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "secretKey")

    @Volatile
    private var constructorRef: Constructor<CheckCodeData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CheckCodeData)"

    override fun fromJson(reader: JsonReader): CheckCodeData {
        var secretKey: String? = null
        // All bits set means no key has been seen yet; reading secretKey clears bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    secretKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // 0x1.inv() is -2, meaning the key was present, even with a JSON null value, so that value
        // is used as it stands.
        if (mask0 == 0x1.inv()) {
            return CheckCodeData(secretKey = secretKey)
        }
        // The key was absent, so mask0 is still -1; the synthetic constructor sees bit 0 set and
        // uses secretKey's declared default. It is looked up once and then kept.
        val localConstructor: Constructor<CheckCodeData> = this.constructorRef
            ?: CheckCodeData::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(secretKey, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: CheckCodeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("secretKey")
        nullableStringAdapter.toJson(writer, value_.secretKey)
        writer.endObject()
    }
}
