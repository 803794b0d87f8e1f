/*
 * Converts RespCreateOrderData to and from JSON objects with the keys orderId, paymentUrl and
 * paymentMethod, using Moshi delegate adapters for nullable strings and integers. While reading, a
 * bit mask records which keys appeared. The object is then built either through the primary
 * constructor or through a defaulting constructor that is looked up by reflection and cached.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RespCreateOrderDataJsonAdapter(moshi: Moshi) : JsonAdapter<RespCreateOrderData>() {
    /**
     * The option order sets the index that selectName returns and the mask bit each key clears:
     * orderId is 0, paymentUrl is 1 and paymentMethod is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId", "paymentUrl", "paymentMethod")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orderId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "paymentMethod")

    /**
     * Caches the reflected constructor after the first lookup, so concurrent first calls may each
     * perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RespCreateOrderData>? = null

    override fun fromJson(reader: JsonReader): RespCreateOrderData {
        // Every bit starts set. Reading a key clears its bit even when its value is JSON null, so
        // an explicit null takes the place of a default.
        var mask: Int = -1
        reader.beginObject()
        var orderId: String? = null
        var paymentUrl: String? = null
        var paymentMethod: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    paymentUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    paymentMethod = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // All three properties were present: the primary constructor can be used directly
        if (mask == -8) {
            return RespCreateOrderData(
                orderId = orderId,
                paymentUrl = paymentUrl,
                paymentMethod = paymentMethod
            )
        } else {
            // With only orderId present, the mask is -2 and bits 1 and 2 stay set, so the Kotlin
            // defaulting constructor uses the defaults for paymentUrl and paymentMethod.
            val localConstructor: Constructor<RespCreateOrderData> = this.constructorRef
                ?: RespCreateOrderData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                orderId,
                paymentUrl,
                paymentMethod,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RespCreateOrderData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, and null properties are written as JSON null.
        writer.beginObject()
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value_.orderId)
        writer.name("paymentUrl")
        nullableStringAdapter.toJson(writer, value_.paymentUrl)
        writer.name("paymentMethod")
        nullableIntAdapter.toJson(writer, value_.paymentMethod)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RespCreateOrderData").append(')')
    }
}
