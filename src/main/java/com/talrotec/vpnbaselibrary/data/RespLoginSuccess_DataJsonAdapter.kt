/*
 * Reads and writes the nested login object with keys "email" and "token", in the same way as the
 * outer adapter. Presence is tracked in a mask, and absent keys fall back to the empty-string
 * defaults through Kotlin's default-argument constructor. One nullable String adapter serves both
 * fields.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

class RespLoginSuccess_DataJsonAdapter(moshi: Moshi) : JsonAdapter<RespLoginSuccess.Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "token")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "email")

    @Volatile
    private var constructorRef: Constructor<RespLoginSuccess.Data>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespLoginSuccess.Data)"

    override fun fromJson(reader: JsonReader): RespLoginSuccess.Data {
        var email: String? = null
        var token: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A repeated key overwrites the earlier value. An explicit JSON null gives
                    // null, not the empty default, because the bit is still cleared.
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    token = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == (-4)) {
            return RespLoginSuccess.Data(
                email = email,
                token = token,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Looked up once by its parameter list (both strings, the int mask and the default
                // marker) and kept in constructorRef for later calls.
                localConstructor = RespLoginSuccess.Data::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter. Each set bit in mask0 makes the
            // constructor use that field's default; for example, mask -2 keeps the read email and
            // defaults token.
            return localConstructor.newInstance(email, token, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RespLoginSuccess.Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written in a fixed order, with null values also handed to the string
        // adapter.
        writer.beginObject()
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("token")
        this.nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
