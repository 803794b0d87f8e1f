/*
 * Converts Update objects to and from JSON with Moshi, using one child adapter per field type.
 * Reading walks the object once and matches each key against the options list. For every known key
 * it sees, it clears one bit of a mask. It then picks a constructor from that mask: the primary
 * one when all six keys appeared, otherwise the synthetic default-argument constructor, which it
 * finds by reflection and caches. Writing emits all six names in a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class UpdateJsonAdapter(moshi: Moshi) : JsonAdapter<Update>() {

    override fun toString(): String = "GeneratedJsonAdapter(Update)"

    /**
     * The index of each name here is what selectName returns, so this list must stay in step with
     * the when branches in fromJson and with the mask bits 1, 2, 4, 8, 16 and 32.
     */
    private val options =
        JsonReader.Options.of("needUpdate", "showUpdateInterval", "showMessage", "url", "type", "appMd5")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needUpdate")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "showUpdateInterval")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "showMessage")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<Update>? = null

            override fun fromJson(reader: JsonReader): Update {
        var needUpdate: Boolean? = null
        // This 0 is a placeholder for a primitive long parameter; if the key is absent, its mask
        // bit stays set and the synthetic constructor uses the declared default instead.
        var showUpdateInterval: Long? = 0
        var showMessage: String? = null
        var url: String? = null
        var type: Int? = null
        var appMd5: String? = null

        // All bits start set and each key read clears its own bit, so a bit still set marks a
        // parameter to default; a repeated key overwrites the value but leaves the mask unchanged.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is stored and still clears the bit, so an explicit null reaches
                    // the constructor instead of the default.
                    needUpdate = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1.inv()) // Inline bitwise and bitwise-complement
                }

                // An explicit JSON null here is rejected with a JsonDataException carrying the
                // reader's path, since the parameter is a non-null long.
                1 -> {
                    showUpdateInterval = longAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "showUpdateInterval",
                            "showUpdateInterval",
                            reader
                        )
                    mask = mask and (2.inv())
                }

                2 -> {
                    showMessage = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }

                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }

                4 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }

                5 -> {
                    appMd5 = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xffffffc0 is -1 with the low six bits cleared, which happens only when every key was
        // seen; for example, JSON holding just url leaves mask at 0xfffffff7, so the else branch
        // runs.
        return if (mask == 0xffffffc0.toInt()) {
            // Every parameter with a default value was read from the JSON object
            // Call the primary constructor directly

            Update(
                needUpdate = needUpdate,
                showUpdateInterval = showUpdateInterval!!,
                showMessage = showMessage,
                url = url,
                type = type,
                appMd5 = appMd5
            )
        } else {
            // One or more parameters with a default value are missing from the JSON object
            // Use the synthetic constructor that receives a mask value

            val localConstructor: Constructor<Update> = this.constructorRef ?:
                Update::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Later calls reuse the stored constructor instead of repeating the reflective
                    // lookup, and @Volatile makes the stored reference visible to other threads.
                    this.constructorRef = it
                }
            // The arguments follow the looked-up signature: the six values, then the mask saying
            // which to replace with defaults, then null for the marker parameter.
            localConstructor.newInstance(
                needUpdate,
                showUpdateInterval,
                showMessage,
                url,
                type,
                appMd5,
                mask,
                null
            )
        }
    }

    /**
     * A null value is refused, so callers wanting nulls must wrap the adapter with nullSafe();
     * null fields go through the nullable adapters, and what the writer emits for them depends on
     * its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Update?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("needUpdate")

        nullableBooleanAdapter.toJson(writer, value.needUpdate)

        writer.name("showUpdateInterval")

        longAdapter.toJson(writer, value.showUpdateInterval)

        writer.name("showMessage")

        nullableStringAdapter.toJson(writer, value.showMessage)

        writer.name("url")

        nullableStringAdapter.toJson(writer, value.url)

        writer.name("type")

        nullableIntAdapter.toJson(writer, value.type)

        writer.name("appMd5")

        nullableStringAdapter.toJson(writer, value.appMd5)

        writer.endObject()
    }
}
