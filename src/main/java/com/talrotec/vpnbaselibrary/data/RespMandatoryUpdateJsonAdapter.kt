/*
 * Converts RespMandatoryUpdate to and from JSON. Only "code" is required: fromJson fails if it is
 * missing or explicitly null. "data" and "msg" stay null when absent; the class declares no
 * defaults, so no presence mask or reflective constructor is needed. The popup payload is
 * delegated to Moshi's adapter for RespPopupData.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

class RespMandatoryUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<RespMandatoryUpdate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "msg")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "code")

    private val nullableRespPopupDataAdapter: JsonAdapter<RespPopupData?> =
        moshi.adapter<RespPopupData?>(RespPopupData::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "msg")

    override fun toString(): String = "GeneratedJsonAdapter(RespMandatoryUpdate)"

    override fun fromJson(reader: JsonReader): RespMandatoryUpdate {
        // Boxed so that null can mean the key has not been seen yet.
        var code: Int? = null
        var data: RespPopupData? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    code = this.intAdapter.fromJson(reader)
                    if (code == null) {
                        // An explicit "code": null fails here with an error naming the property,
                        // rather than falling through to the missing-property check.
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> data = this.nullableRespPopupDataAdapter.fromJson(reader)
                2 -> msg = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (code != null) {
            return RespMandatoryUpdate(code, data, msg)
        } else {
            // Reached when the object had no "code" key at all; for example, {"msg":"x"} ends
            // here.
            throw Util.missingProperty("code", "code", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RespMandatoryUpdate?) {
        if (value_ == null) {
            // Null values are rejected instead of written; callers who need them use the nullSafe
            // wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        this.intAdapter.toJson(writer, value_.code)
        writer.name("data")
        this.nullableRespPopupDataAdapter.toJson(writer, value_.data)
        writer.name("msg")
        this.nullableStringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }
}
