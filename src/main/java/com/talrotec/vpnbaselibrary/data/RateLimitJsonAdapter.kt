/*
 * Reads and writes RateLimit as a JSON object through Moshi, with both fields sharing one boxed
 * nullable Int adapter. Reading matches each key by index against the options table and skips
 * unknown keys. It builds the object only after the closing brace is consumed.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options

class RateLimitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateLimit>() {
    /**
     * Indices 0 and 1 here are the values the when branches in fromJson expect.
     */
    private val options: Options = Options.of("hyUpload", "hyDownload")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "hyUpload")

    override fun fromJson(reader: JsonReader): RateLimit {
        var hyUpload: Int? = null
        var hyDownload: Int? = null

        return reader.run {
            beginObject()
            while (hasNext()) {
                // A repeated key overwrites the earlier value, and a key missing from the input
                // leaves its field null.
                when (reader.selectName(options)) {
                    0 -> hyUpload = nullableIntAdapter.fromJson(reader)
                    1 -> hyDownload = nullableIntAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            RateLimit(
                hyUpload = hyUpload,
                hyDownload = hyDownload,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RateLimit?): Unit {
        if (value == null) {
            // Null input is refused here; wrapping the adapter with nullSafe handles null before
            // this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("hyUpload")
            nullableIntAdapter.toJson(writer, value.hyUpload)
            name("hyDownload")
            nullableIntAdapter.toJson(writer, value.hyDownload)
            endObject()
        }
    }

    /**
     * Capacity 31 equals the length of "GeneratedJsonAdapter(RateLimit)".
     */
    override fun toString(): String = buildString(capacity = 31) {
        append("GeneratedJsonAdapter").append('(').append("RateLimit").append(')')
    }
}
