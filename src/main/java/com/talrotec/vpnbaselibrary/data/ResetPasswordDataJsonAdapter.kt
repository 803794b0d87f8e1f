/*
 * Reads and writes ResetPasswordData JSON with Moshi. fromJson records which properties it saw in
 * a bitmask. When every property arrived, it calls the primary constructor. Otherwise it finds the
 * default-arguments constructor by reflection once, caches it, and passes the mask so absent
 * properties take their Kotlin defaults. toJson always writes isSignOut and rejects a null value.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ResetPasswordDataJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("isSignOut")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSignOut")


    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ResetPasswordData>? = null

    override fun fromJson(reader: JsonReader): ResetPasswordData {
        var isSignOut: Boolean? = false

        reader.beginObject()
        // Each set bit marks an absent property. Reading isSignOut clears bit 0, so
        // {"isSignOut":true} yields 0xfffffffe, while {} leaves -1.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default.
                    isSignOut = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSignOut", "isSignOut", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return ResetPasswordData(isSignOut!!)
        } else {
            // Missing fields fall back to their defaults through the synthetic default-arguments constructor
            val constructor = this.constructorRef ?: ResetPasswordData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(isSignOut, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isSignOut")
        this.booleanAdapter.toJson(writer, value.isSignOut)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(39) { append("GeneratedJsonAdapter(").append("ResetPasswordData").append(')') }
    }
}
