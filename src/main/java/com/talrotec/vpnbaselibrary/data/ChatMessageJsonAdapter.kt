/*
 * Converts ChatMessage to and from a JSON object with ten keys. fromJson collects the values into
 * locals and fails on a missing or null createdAt and on a null typeItem. It tracks in mask0 which
 * of the nine defaulted properties appeared. With all nine present, it calls the plain
 * constructor; otherwise it uses the defaults-aware constructor cached in constructorRef, which
 * lets an absent typeItem be derived from sender as ChatMessage defines.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonDataException

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ChatMessageJsonAdapter(
        moshi: Moshi
    ) : JsonAdapter<ChatMessage>() {
        /**
         * The index order here must match the when branches in fromJson, from 0 for sender through
         * 9 for typeItem.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("sender", "receiver", "type",
                "content", "read", "accountId", "batchId", "appVersion", "createdAt", "typeItem")

        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "sender")

        private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
                emptySet(), "type")

        private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
                moshi.adapter(Boolean::class.javaObjectType, emptySet(), "read")

        /**
         * createdAt and typeItem are non-null properties, so they use adapters typed Long and Int
         * instead of the nullable ones.
         */
        private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
                emptySet(), "createdAt")

        private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
                emptySet(), "typeItem")

        @Volatile
        private var constructorRef: Constructor<ChatMessage>? = null

        /**
         * 33 is the exact length of the result: 21 for the prefix with its opening parenthesis, 11
         * for the class name and 1 for the closing parenthesis.
         */
        override fun toString(): String = buildString(33) {
                append("GeneratedJsonAdapter(").append("ChatMessage").append(')')
                }

        override fun toJson(writer: JsonWriter, value_: ChatMessage?) {
            // Null is rejected; wrap the adapter with nullSafe() to allow it.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // All ten properties are written, including typeItem, so a round trip keeps a typeItem
            // that differs from the value sender would give.
            writer.beginObject()
            writer.name("sender")
            nullableStringAdapter.toJson(writer, value_.sender)
            writer.name("receiver")
            nullableStringAdapter.toJson(writer, value_.receiver)
            writer.name("type")
            nullableIntAdapter.toJson(writer, value_.type)
            writer.name("content")
            nullableStringAdapter.toJson(writer, value_.content)
            writer.name("read")
            nullableBooleanAdapter.toJson(writer, value_.read)
            writer.name("accountId")
            nullableIntAdapter.toJson(writer, value_.accountId)
            writer.name("batchId")
            nullableIntAdapter.toJson(writer, value_.batchId)
            writer.name("appVersion")
            nullableStringAdapter.toJson(writer, value_.appVersion)
            writer.name("createdAt")
            longAdapter.toJson(writer, value_.createdAt)
            writer.name("typeItem")
            intAdapter.toJson(writer, value_.typeItem)
            writer.endObject()
            }

        override fun fromJson(reader: JsonReader): ChatMessage {
        var sender: String? = null
        var receiver: String? = null
        var type: Int? = null
        var content: String? = null
        var read: Boolean? = null
        var accountId: Int? = null
        var batchId: Int? = null
        var appVersion: String? = null
        var createdAt: Long? = null
        // 0 is only a placeholder. If the key is absent, bit 0x200 stays set and the constructor
        // ignores this 0 in favour of the sender-based default.
        var typeItem: Int? = 0
        // Bits 0 to 7 track sender through appVersion and bit 9 tracks typeItem. Bit 8 is never
        // cleared, because createdAt has no default and is checked separately.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sender = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    receiver = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    read = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    accountId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    batchId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    // createdAt clears no bit; its presence is checked when the object is built.
                    createdAt = longAdapter.fromJson(reader)
                    // A JSON null for createdAt fails at once instead of reaching the non-null
                    // property.
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                9 -> {
                    typeItem = intAdapter.fromJson(reader)
                    if (typeItem == null) {
                        throw Util.unexpectedNull("typeItem", "typeItem", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffd00 is -1 with bits 0 to 7 and bit 9 cleared, so the plain constructor runs only
        // when all nine defaulted keys appeared; for example, a payload without typeItem leaves
        // 0x200 set, mask0 is 0xffffff00, and the reflective path runs.
        return if (mask0 == 0xfffffd00.toInt()) {
            // createdAt is still null here when its key never appeared, which raises a
            // missing-property error; the cast on typeItem holds because its branch rejects null
            // and the mask shows the key was read.
            ChatMessage(
                sender = sender,
                receiver = receiver,
                type = type,
                content = content,
                read = read,
                accountId = accountId,
                batchId = batchId,
                appVersion = appVersion,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                typeItem = typeItem as Int
            )
        } else {
            // The signature is the ten property types, then the int mask and the marker type;
            // createdAt and typeItem are primitive, matching their non-null declarations.
            val localConstructor: Constructor<ChatMessage> = constructorRef ?:
                    ChatMessage::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The same missing-createdAt check applies here. Bits set in mask0 make the
            // constructor use the defaults, including a typeItem computed from the sender read
            // above.
            localConstructor.newInstance(sender, receiver, type, content, read, accountId, batchId,
                    appVersion, createdAt ?: throw Util.missingProperty("createdAt", "createdAt",
                    reader), typeItem, mask0, null)
        }
    }
    }
