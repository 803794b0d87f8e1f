/*
 * Converts between JSON objects and ResponseRegister for Moshi, handing each field to an adapter
 * taken from the supplied Moshi instance. Reading walks the keys and uses a bit mask to record
 * whether the defaulted "data" key appeared. It then calls the constructor directly, or calls the
 * cached synthetic defaults constructor by reflection when "data" was absent. Writing always emits
 * all three keys in a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseRegisterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseRegister>() {
    /**
     * The key order fixes the indices that selectName returns: 0 for code, 1 for data and 2 for
     * msg, with -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "msg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "code")

    private val nullableRespRegisterDataAdapter: JsonAdapter<RespRegisterData?> =
        moshi.adapter<RespRegisterData?>(RespRegisterData::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "msg")

    /**
     * Filled after the first reflective lookup and reused afterwards; volatile so that other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ResponseRegister>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ResponseRegister").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseRegister {
        var code: Int? = null
        var data: RespRegisterData? = null
        var msg: String? = null
        // All bits set means every defaulted parameter still needs its default; bit 1 stands for
        // data, the second constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for code fails here, while a missing code fails only after the loop.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> {
                    data = nullableRespRegisterDataAdapter.fromJson(reader)
                    // Clears bit 1 even when the value is null, so an explicit null overrides the
                    // declared default; -1 becomes 0xfffffffd.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> msg = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"code":1,"data":null} reaches 0xfffffffd and builds directly; {"code":1} keeps
        // -1 and takes the reflective path, so data gets its default.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ResponseRegister(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                data = data,
                msg = msg
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ResponseRegister> = this.constructorRef
                ?: ResponseRegister::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    RespRegisterData::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults,
            // and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                data,
                msg,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseRegister?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("data")
        nullableRespRegisterDataAdapter.toJson(writer, value.data)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
