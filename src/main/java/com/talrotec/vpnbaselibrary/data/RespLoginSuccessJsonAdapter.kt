/*
 * Turns a JSON object with keys "data" and "type" into a RespLoginSuccess and back. fromJson reads
 * the keys in any order and records in a bit mask which ones appeared. It then calls the plain
 * constructor, or, when a key was absent, a reflective constructor that fills the absent fields
 * with their declared defaults. The nested object is handled by the adapter Moshi returns for
 * RespLoginSuccess.Data.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


import com.squareup.moshi.internal.Util

class RespLoginSuccessJsonAdapter(moshi: Moshi) : JsonAdapter<RespLoginSuccess>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "type")

    private val nullableDataAdapter: JsonAdapter<RespLoginSuccess.Data?> =
        moshi.adapter<RespLoginSuccess.Data?>(RespLoginSuccess.Data::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<RespLoginSuccess>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespLoginSuccess)"

    override fun fromJson(reader: JsonReader): RespLoginSuccess {
        var data: RespLoginSuccess.Data? = null
        var type: String? = null
        // Starts with every bit set; bit 0 is cleared once "data" is read and bit 1 once "type" is
        // read, even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    data = this.nullableDataAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has only the two low bits cleared, so both keys were present. With only "type"
        // present the mask is -3, and the other branch passes bit 0 still set, so data takes its
        // default Data("").
        if (mask0 == (-4)) {
            return RespLoginSuccess(
                data = data,
                type = type,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = RespLoginSuccess::class.java.getDeclaredConstructor(
                    RespLoginSuccess.Data::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(data, type, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RespLoginSuccess?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        this.nullableDataAdapter.toJson(writer, value_.data)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
