/*
 * Converts NodeGroupConfigData to and from a JSON object holding a "tag" string and a "nodes"
 * array. Each array element is handled by whatever adapter Moshi supplies for NodeConfigData.
 * Reading, like the single-node adapter, rejects explicit nulls, skips unknown keys, and checks
 * for missing keys only after the object closes.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NodeGroupConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<NodeGroupConfigData>() {
    private val options: Options = Options.of("tag", "nodes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

    /**
     * Builds the List<NodeConfigData> type at runtime so that Moshi returns a collection adapter,
     * which delegates each element to the NodeConfigData adapter.
     */
    private val listOfNodeConfigDataAdapter: JsonAdapter<List<NodeConfigData>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            NodeConfigData::class.java
        ),
        emptySet(),
        "nodes"
    )

    override fun fromJson(reader: JsonReader): NodeGroupConfigData {
        var tag: String? = null
        var nodes: List<NodeConfigData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                // An empty array is accepted and gives an empty list; only a JSON null or a
                // failing element aborts the read.
                1 -> nodes =
                    listOfNodeConfigDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nodes",
                        "nodes",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required; for example, {"tag":"a"} fails here because "nodes" is missing.
        return NodeGroupConfigData(
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            nodes = nodes ?: throw Util.missingProperty("nodes", "nodes", reader)
        )
    }

    /**
     * The list is written in its stored order, with each node serialised through the element
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: NodeGroupConfigData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("nodes")
        listOfNodeConfigDataAdapter.toJson(writer, value_.nodes)
        writer.endObject()
    }

    /**
     * 41 is the exact length of "GeneratedJsonAdapter(NodeGroupConfigData)": 21 plus 19 plus 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("NodeGroupConfigData")
        append(')')
    }
}
