/*
 * Converts PopupData to and from JSON objects through Moshi. Reading matches each key against a
 * fixed name table and decodes its value with one of three shared nullable adapters, for Long,
 * String and Int. It skips unknown keys and builds the object only after the closing brace is
 * consumed. Writing emits all nine names in a fixed order and passes null fields straight to the
 * adapters, so whether they appear depends on the writer's null setting.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options

class PopupDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopupData>() {
    /**
     * Each name's position here is the index selectName returns in fromJson, so "interval" is 4.
     * Reordering this list requires renumbering the when branches to match.
     */
    private val options: Options = Options.of("id", "title", "content", "type",
            "interval", "okText", "cancelText", "clickAction", "url")

    /**
     * Shared by id and interval. javaObjectType asks for the boxed Long, so a JSON null decodes to
     * null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    /**
     * Shared by all five String fields: title, content, okText, cancelText and url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Shared by type and clickAction, again boxed so JSON null is accepted.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "type")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PopupData {
        var id: Long? = null
        var title: String? = null
        var content: String? = null
        var type: Int? = null
        // An absent "interval" keeps the class default of 0; an explicit null stays null.
        var interval: Long? = 0L
        var okText: String? = null
        var cancelText: String? = null
        var clickAction: Int? = null
        var url: String? = null

        return reader.run {
            beginObject()
            while (hasNext()) {
                // A match returns the option index and consumes the name. A miss returns -1 and
                // leaves the name unread, which is why the unknown branch calls skipName before
                // skipValue.
                when (reader.selectName(options)) {
                    0 -> id = nullableLongAdapter.fromJson(reader)
                    1 -> title = nullableStringAdapter.fromJson(reader)
                    2 -> content = nullableStringAdapter.fromJson(reader)
                    3 -> type = nullableIntAdapter.fromJson(reader)
                    4 -> interval = nullableLongAdapter.fromJson(reader)
                    5 -> okText = nullableStringAdapter.fromJson(reader)
                    6 -> cancelText = nullableStringAdapter.fromJson(reader)
                    7 -> clickAction = nullableIntAdapter.fromJson(reader)
                    8 -> url = nullableStringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            // Consuming the closing brace leaves the reader positioned after this object, ready
            // for whatever parser encloses it.
            endObject()
            PopupData(
                id = id,
                title = title,
                content = content,
                type = type,
                interval = interval,
                okText = okText,
                cancelText = cancelText,
                clickAction = clickAction,
                url = url,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PopupData?): Unit {
        if (value == null) {
            // A null value is refused here. Callers that need JSON null must wrap the adapter with
            // nullSafe, which handles null before this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("id")
            nullableLongAdapter.toJson(writer, value.id)
            name("title")
            nullableStringAdapter.toJson(writer, value.title)
            name("content")
            nullableStringAdapter.toJson(writer, value.content)
            name("type")
            nullableIntAdapter.toJson(writer, value.type)
            // interval is written even when it holds the default 0, because every field is emitted
            // unconditionally.
            name("interval")
            nullableLongAdapter.toJson(writer, value.interval)
            name("okText")
            nullableStringAdapter.toJson(writer, value.okText)
            name("cancelText")
            nullableStringAdapter.toJson(writer, value.cancelText)
            name("clickAction")
            nullableIntAdapter.toJson(writer, value.clickAction)
            name("url")
            nullableStringAdapter.toJson(writer, value.url)
            endObject()
        }
    }

    /**
     * Capacity 31 is the exact length of "GeneratedJsonAdapter(PopupData)": 20 + 1 + 9 + 1.
     */
    override fun toString(): String = buildString(capacity = 31) {
        append("GeneratedJsonAdapter").append('(').append("PopupData").append(')')
    }
}
