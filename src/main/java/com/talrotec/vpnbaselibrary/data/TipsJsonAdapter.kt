/*
 * Converts Tips to and from a JSON object with the single key "content", passing the list to a
 * Moshi adapter for List<Content>. fromJson tells a missing key apart from an explicit null. A
 * missing key leaves bit 0 of the mask set, so the cached synthetic defaults constructor applies
 * the declared empty-list default. "content": null yields a Tips whose content is null.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

/**
 * A `JsonAdapter` for [Tips] with Moshi.
 */
class TipsJsonAdapter(moshi: Moshi) : JsonAdapter<Tips>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    /**
     * Built from a parameterized List<Content> type, so Moshi resolves a collection adapter whose
     * elements go through Content's adapter.
     */
    private val nullableListOfNullableContentAdapter:
        JsonAdapter<List<Content?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Content::class.java),
            emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(${ "Tips" })"

    override fun fromJson(reader: JsonReader): Tips {
        var content: List<Content?>? = null

        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableListOfNullableContentAdapter.fromJson(reader)

                    // The bit is cleared even when the parsed value is null, so an explicit null
                    // is kept rather than replaced by the default.
                    mask0 = mask0 and (1.inv())

                }
                -1 -> { // Unknown field, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the content key was seen; otherwise the mask stays -1 and the defaults
        // constructor supplies the list.
        return if (mask0 == -2) {
            Tips(
                    content = content)
        } else {
            // The parameter types are the list, the int mask and the marker, matching the call
            // below; the lookup is cached in constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Tips> = this.constructorRef ?:
                Tips::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(content,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Tips?) {
        // A null value is refused here; to write null, wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
            " values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableListOfNullableContentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Tips>? = null
}
