/*
 * Converts WhiteListData to and from JSON with Moshi, treating both port and time as required and
 * non-null. Reading fills two nullable locals while scanning the object and skips unknown keys. It
 * then calls the constructor directly, since neither property has a default.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WhiteListDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WhiteListData>() {

    override fun toString(): String = "GeneratedJsonAdapter(WhiteListData)"

    private val options: JsonReader.Options = JsonReader.Options.of("port", "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "port")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

    override fun fromJson(reader: JsonReader): WhiteListData {
        var port: String? = null
        var time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    port = stringAdapter.fromJson(reader)
                    // An explicit null fails at once, whereas an absent key is only caught after
                    // endObject, through missingProperty.
                    if (port == null) {
                        throw unexpectedNull("port", "port", reader)
                    }
                 }
                1 -> {
                    time = longAdapter.fromJson(reader)
                    if (time == null) {
                        throw unexpectedNull("time", "time", reader)
                    }
                 }
                -1 -> {
                    // Each unknown name is skipped along with its value, so the loop stays aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                    continue
                 }
            }
        }
        reader.endObject()
        // For example, {"port":"80"} passes the loop but throws here for the missing time, with
        // the reader's path in the message.
        return WhiteListData(
                port = port ?: throw missingProperty("port", "port", reader),
                time = time ?: throw missingProperty("time", "time", reader)
        )
    }

    /**
     * A null value is refused, and both fields are written every time, port first.
     */
    override fun toJson(writer: JsonWriter, value: WhiteListData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("port")
        stringAdapter.toJson(writer, value.port)

        writer.name("time")
        longAdapter.toJson(writer, value.time)

        writer.endObject()
    }
}
