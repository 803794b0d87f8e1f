/*
 * Reads and writes RespPopupData as a JSON object with the single property popup, handing its
 * value to the PopupData adapter from Moshi.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RespPopupDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespPopupData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("popup")

  private val nullablePopupDataAdapter: JsonAdapter<PopupData?> =
      moshi.adapter(PopupData::class.java, emptySet(), "popup")

  public override fun toString(): String =
      buildString(35) { append("GeneratedJsonAdapter(RespPopupData)") }

  public override fun fromJson(reader: JsonReader): RespPopupData {
    // Because popup has no default, no mask or defaults constructor is needed: an absent key and
    // an explicit JSON null both leave popup null.
    var popup: PopupData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> popup = nullablePopupDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RespPopupData(
        popup = popup
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RespPopupData?) {
    // A null value is rejected rather than written; nullSafe() is needed to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("popup")
    nullablePopupDataAdapter.toJson(writer, value_.popup)
    writer.endObject()
  }
}
