/*
 * Converts TkfCheckOrderRespData to and from a JSON object with the keys "orderStatus" and
 * "resultUrl". Both fields use nullable boxed adapters, so a JSON null is accepted and stored as
 * null. fromJson clears one mask bit for each key it sees. When both keys were seen, it calls the
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor, found by
 * reflection once and cached, so missing keys take their declared defaults.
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
 * A `JsonAdapter` for [TkfCheckOrderRespData] with Moshi.
 */
class TkfCheckOrderRespDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<TkfCheckOrderRespData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("orderStatus",
                                                            "resultUrl")

    /**
     * Uses the boxed Integer class rather than the primitive int type, so a JSON null comes back
     * as null instead of throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java,
        emptySet(), "orderStatus")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "resultUrl")

    override fun toString(): String = "GeneratedJsonAdapter(${ "TkfCheckOrderRespData" })"

    override fun fromJson(reader: JsonReader): TkfCheckOrderRespData {
        // These start as null; for keys that were never seen, the set mask bits make the defaults
        // constructor ignore these values.
        var orderStatus: Int? = null
        var resultUrl: String? = null

        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderStatus = nullableIntAdapter.fromJson(reader)

                    // The bit is cleared whether or not the value read was null, so an explicit
                    // null stays null and only an absent key gets the default 0.
                    mask0 = mask0 and (1.inv())

                }
                1 -> {
                    resultUrl = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and (2.inv())

                }
                -1 -> { // Unknown field, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -4 means both keys were read. For example, if only orderStatus is present the
        // mask is -2, and resultUrl falls back to its default.
        return if (mask0 == -4) {
            TkfCheckOrderRespData(
                    orderStatus = orderStatus,
                    resultUrl = resultUrl)
        } else {
            // Integer.TYPE is the primitive int slot for the mask, while the first parameter is
            // the boxed Integer that matches the nullable orderStatus.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TkfCheckOrderRespData> = this.constructorRef ?:
                TkfCheckOrderRespData::class.java.getDeclaredConstructor(Integer::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The final null fills the marker parameter of the defaults constructor.
            localConstructor.newInstance(
                    orderStatus,
                    resultUrl,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter,
            value: TkfCheckOrderRespData?) {
        // A null object is refused here; wrapping the adapter with nullSafe handles null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
            " values.")
        }
        writer.beginObject()
        writer.name("orderStatus")
        nullableIntAdapter.toJson(writer, value.orderStatus)
        writer.name("resultUrl")
        nullableStringAdapter.toJson(writer, value.resultUrl)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to all the others.
     */
    @Volatile
    private var constructorRef: Constructor<TkfCheckOrderRespData>? = null
}
