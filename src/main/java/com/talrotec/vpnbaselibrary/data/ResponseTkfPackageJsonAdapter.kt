/*
 * Converts between JSON objects and ResponseTkfPackage for Moshi, accepting keys in any order,
 * skipping unknown ones and requiring a non-null integer code. No constructor parameter has a
 * default, so the collected values always go straight to the constructor, with no mask or
 * reflection. Writing emits code, data and msg in that order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseTkfPackageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseTkfPackage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "msg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "code")

    private val nullableRespTkfPackageDataAdapter: JsonAdapter<RespTkfPackageData?> =
        moshi.adapter<RespTkfPackageData?>(RespTkfPackageData::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "msg")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ResponseTkfPackage").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseTkfPackage {
        var code: Int? = null
        var data: RespTkfPackageData? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null code throws unexpectedNull at once; an absent code is caught later
                // by missingProperty.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                // An absent or null data value both leave data null.
                1 -> data = nullableRespTkfPackageDataAdapter.fromJson(reader)
                2 -> msg = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseTkfPackage(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            data = data,
            msg = msg
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseTkfPackage?) {
        // Rejects a null root value; wrapping the adapter with nullSafe lets nulls be written
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("data")
        nullableRespTkfPackageDataAdapter.toJson(writer, value.data)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
