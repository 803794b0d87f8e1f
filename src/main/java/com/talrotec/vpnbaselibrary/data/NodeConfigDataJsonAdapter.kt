/*
 * Converts NodeConfigData to and from a JSON object with eight keys, using Moshi. The constructor
 * asks Moshi once for one Int adapter and one String adapter, and every field of that type reuses
 * them. Reading stores each recognised key in a nullable local and skips unknown keys. The object
 * is built only after the closing brace has been consumed. Writing always emits all eight keys in
 * a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NodeConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<NodeConfigData>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the branches
     * in fromJson; for example, "port" yields 3 and "jigsawConfig" yields 7.
     */
    private val options: Options = Options.of("nodeID", "protocolType", "serverIP", "port", "obfs",
        "upMbps", "downMbps", "jigsawConfig")

    /**
     * This adapter serves all five integer fields; the "nodeID" argument only labels it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nodeID")

    /**
     * This adapter serves all three string fields, despite the "serverIP" label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serverIP")

        override fun fromJson(reader: JsonReader): NodeConfigData {
            var nodeID: Int? = null
            var protocolType: Int? = null
            var serverIP: String? = null
            var port: Int? = null
            var obfs: String? = null
            var upMbps: Int? = null
            var downMbps: Int? = null
            var jigsawConfig: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // A key that is present but set to JSON null fails here through
                    // unexpectedNull, which is a separate error from a key that is absent. If a
                    // key repeats, the later value overwrites the earlier one.
                    0 -> nodeID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeID", "nodeID", reader)
                    1 -> protocolType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protocolType",
                        "protocolType", reader)
                    2 -> serverIP = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverIP",
                        "serverIP", reader)
                    3 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
                    4 -> obfs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("obfs", "obfs", reader)
                    5 -> upMbps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upMbps", "upMbps", reader)
                    6 -> downMbps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downMbps", "downMbps", reader)
                    7 -> jigsawConfig = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jigsawConfig",
                        "jigsawConfig", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // skipValue consumes a whole nested object or array, so the loop resumes
                        // at the next key.
                        reader.skipValue()
                    }
                }
            }
            // A local that is still null after the loop means that key never appeared.
            // missingProperty throws for the first such key, in the order of the constructor
            // arguments.
            reader.endObject()
            return NodeConfigData(
                    nodeID = nodeID ?: throw Util.missingProperty("nodeID", "nodeID", reader),
                    protocolType = protocolType ?: throw Util.missingProperty("protocolType", "protocolType",
                        reader),
                    serverIP = serverIP ?: throw Util.missingProperty("serverIP", "serverIP", reader),
                    port = port ?: throw Util.missingProperty("port", "port", reader),
                    obfs = obfs ?: throw Util.missingProperty("obfs", "obfs", reader),
                    upMbps = upMbps ?: throw Util.missingProperty("upMbps", "upMbps", reader),
                    downMbps = downMbps ?: throw Util.missingProperty("downMbps", "downMbps", reader),
                    jigsawConfig = jigsawConfig ?: throw Util.missingProperty("jigsawConfig", "jigsawConfig",
                        reader)
            )
        }


    override fun toJson(writer: JsonWriter, value_: NodeConfigData?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null; callers that need null
            // support must use the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including those that readers would otherwise skip, so output read
        // back through fromJson always passes its missing-key checks.
        writer.beginObject()
        writer.name("nodeID")
        intAdapter.toJson(writer, value_.nodeID)
        writer.name("protocolType")
        intAdapter.toJson(writer, value_.protocolType)
        writer.name("serverIP")
        stringAdapter.toJson(writer, value_.serverIP)
        writer.name("port")
        intAdapter.toJson(writer, value_.port)
        writer.name("obfs")
        stringAdapter.toJson(writer, value_.obfs)
        writer.name("upMbps")
        intAdapter.toJson(writer, value_.upMbps)
        writer.name("downMbps")
        intAdapter.toJson(writer, value_.downMbps)
        writer.name("jigsawConfig")
        stringAdapter.toJson(writer, value_.jigsawConfig)
        writer.endObject()
    }

    /**
     * 36 is the exact length of "GeneratedJsonAdapter(NodeConfigData)": 21 plus 14 plus 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("NodeConfigData")
        append(')')
    }

}
