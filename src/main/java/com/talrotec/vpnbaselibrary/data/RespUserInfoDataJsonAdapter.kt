/*
 * Converts JSON objects with a single "token" key to and from RespUserInfoData through Moshi,
 * handing the string value to a nullable String adapter taken from the Moshi instance.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class RespUserInfoDataJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : JsonAdapter<RespUserInfoData>() {
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("token")

  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "token")

  override fun toString(): kotlin.String = "GeneratedJsonAdapter(RespUserInfoData)"

  override fun fromJson(reader: com.squareup.moshi.JsonReader): RespUserInfoData {
    var token: kotlin.String? = null
    // Records whether "token" appeared at all, so an absent key leaves the constructor's default
    // token in place, while an explicit JSON null overwrites it with null.
    var token_set: kotlin.Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key, whose name and
      // value are then skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          token = nullableStringAdapter.fromJson(reader)
          token_set = true
        }
      }
    }
    reader.endObject()
    return RespUserInfoData().also {
      if (token_set) {
        it.token = token
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: RespUserInfoData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
