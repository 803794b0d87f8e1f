/*
 * Converts SubscriptionInfo to and from a JSON object with the keys "state" and "autoRenew", using
 * Moshi's primitive int and boolean adapters. fromJson records in a bit mask which keys it saw. If
 * both keys were present, it calls the normal constructor. Otherwise it calls Kotlin's synthetic
 * defaults constructor, which it finds by reflection once and caches in constructorRef. toJson
 * always writes both keys and rejects a null value.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

/**
 * A `JsonAdapter` for [SubscriptionInfo] with Moshi.
 */
class SubscriptionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionInfo>() {

    /**
     * The order of the keys fixes the indices that selectName returns: 0 for state, 1 for
     * autoRenew, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "autoRenew")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "state")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "autoRenew")

    override fun toString(): String = "GeneratedJsonAdapter(${ "SubscriptionInfo" })"

    override fun fromJson(reader: JsonReader): SubscriptionInfo {
        var state: Int = 0
        var autoRenew: Boolean = false


        // Every bit starts set, and each key that is read clears its own bit, so a bit still set
        // means that parameter takes its default. A repeated key clears the same bit again, and
        // its last value wins.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this primitive field throws instead of falling back to the
                    // default.
                    state = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("state", "state", reader)
                    mask0 = mask0 and (1.inv())

                }
                1 -> {
                    autoRenew = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("autoRenew", "autoRenew", reader)
                    mask0 = mask0 and (2.inv())

                }
                -1 -> { // Unknown field, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, meaning both keys were present. With only state
        // present the mask is -2, and bit 1 is still set.
        return if (mask0 == -4) {
            SubscriptionInfo(
                    state = state,
                    autoRenew = autoRenew)
        } else {
            // The defaults constructor takes the fields, the int mask and a marker. If two threads
            // make the first call at the same time, both may look it up, which only repeats the
            // lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionInfo> = this.constructorRef ?:
                SubscriptionInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // For example, a mask of -2 makes autoRenew take its default of false while state
            // keeps the parsed value; the trailing null fills the marker parameter.
            localConstructor.newInstance(state,
                    autoRenew,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
            " values.")
        }
        writer.beginObject()
        writer.name("state")
        intAdapter.toJson(writer, value.state)
        writer.name("autoRenew")
        booleanAdapter.toJson(writer, value.autoRenew)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionInfo>? = null
}
