/*
 * Reads and writes ResponseDeviceInfo as a JSON object with keys "code", "data" and "msg", using
 * one Moshi adapter per field obtained in the constructor. fromJson collects values into locals
 * while walking the object, then builds the data class once endObject succeeds; toJson writes all
 * three keys in a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ResponseDeviceInfoJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : JsonAdapter<ResponseDeviceInfo>() {
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("code", "data", "msg")

  private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> =
      moshi.adapter(kotlin.Int::class.javaPrimitiveType!!, emptySet(), "code")

  private val nullableRespDeviceInfoDataAdapter: com.squareup.moshi.JsonAdapter<RespDeviceInfoData?> =
      moshi.adapter(RespDeviceInfoData::class.java, emptySet(), "data")

  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "msg")

  override fun toString(): kotlin.String = "GeneratedJsonAdapter(ResponseDeviceInfo)"

  override fun fromJson(reader: com.squareup.moshi.JsonReader): ResponseDeviceInfo {
    var code: kotlin.Int? = null
    var data: RespDeviceInfoData? = null
    var msg: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the order in options: 0 is code, 1 is data, 2 is msg, and any
      // unknown key returns -1 and is skipped with its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // code is a non-null Int, so {"code":null} throws here instead of falling back to a
        // default.
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
            "code", reader)

        1 -> data = nullableRespDeviceInfoDataAdapter.fromJson(reader)

        2 -> msg = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing code key throws, while missing data or msg stay null; a repeated key keeps its
    // last value.
    return ResponseDeviceInfo(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        data = data,
        msg = msg,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResponseDeviceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("data")
    nullableRespDeviceInfoDataAdapter.toJson(writer, value_.data)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.endObject()
  }
}
