/*
 * Converts TunnelConfigData to and from a JSON object with Moshi. fromJson matches each key
 * against a fixed options table, decodes the value into a nullable local, and builds the data
 * class only after the object closes. An explicit JSON null throws at once, while an absent key
 * throws only after the whole object has been read. toJson writes all five keys in a fixed order.
 * The two delegate adapters are created once and shared by both directions.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class TunnelConfigDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TunnelConfigData>() {
  /**
   * The index of each name here must match the when branches in fromJson, from 0 for nodeGroups to
   * 4 for domesticGeoipSrsURL.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nodeGroups", "userUUID", "token",
      "mode", "domesticGeoipSrsURL")

  private val listOfNodeGroupConfigDataAdapter: JsonAdapter<List<NodeGroupConfigData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      NodeGroupConfigData::class.java), emptySet(), "nodeGroups")

  /**
   * One String adapter is reused for all four string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userUUID")

  public override fun toString(): String = "GeneratedJsonAdapter(TunnelConfigData)"

  public override fun fromJson(reader: JsonReader): TunnelConfigData {
    var nodeGroups: List<NodeGroupConfigData>? = null
    var userUUID: String? = null
    var token: String? = null
    var mode: String? = null
    var domesticGeoipSrsURL: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index, or -1 for an unknown key, whose name and value are
      // both skipped so extra keys are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws unexpectedNull here instead of leaving the local null for later.
        0 -> nodeGroups = listOfNodeGroupConfigDataAdapter.fromJson(reader) 
            ?: throw Util.unexpectedNull("nodeGroups", "nodeGroups", reader)
        1 -> userUUID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userUUID",
            "userUUID", reader)
        2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        3 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
            reader)
        4 -> domesticGeoipSrsURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "domesticGeoipSrsURL", "domesticGeoipSrsURL", reader)
        else -> Unit
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty throws; for example,
    // JSON without token fails here even if the other four keys parsed.
    return TunnelConfigData(
        nodeGroups = nodeGroups ?: throw Util.missingProperty("nodeGroups", "nodeGroups", reader),
        userUUID = userUUID ?: throw Util.missingProperty("userUUID", "userUUID", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        domesticGeoipSrsURL = domesticGeoipSrsURL ?: throw Util.missingProperty(
            "domesticGeoipSrsURL", "domesticGeoipSrsURL", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TunnelConfigData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is always the same, whatever key order the input had.
    writer.beginObject()
    writer.name("nodeGroups")
    listOfNodeGroupConfigDataAdapter.toJson(writer, value_.nodeGroups)
    writer.name("userUUID")
    stringAdapter.toJson(writer, value_.userUUID)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("domesticGeoipSrsURL")
    stringAdapter.toJson(writer, value_.domesticGeoipSrsURL)
    writer.endObject()
  }
}
