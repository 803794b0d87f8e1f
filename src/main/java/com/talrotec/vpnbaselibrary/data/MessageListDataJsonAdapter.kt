/*
 * Reads and writes MessageListData as a JSON object with one "list" field, delegating the messages
 * themselves to a Moshi list adapter. While reading, a bit mask records whether "list" appeared.
 * If it did, the constructor is called directly; otherwise a cached reflective constructor fills
 * in the class default.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class MessageListDataJsonAdapter(moshi: Moshi) : JsonAdapter<MessageListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val mutableListOfChatMessageAdapter: JsonAdapter<MutableList<ChatMessage>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ChatMessage::class.java), emptySet(), "list")

  /**
   * Volatile so a constructor looked up lazily on one thread is seen by others; a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MessageListData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MessageListData)"

  override fun fromJson(reader: JsonReader): MessageListData {
    var list: MutableList<ChatMessage>? = null
    // All bits set means every defaulted parameter is still missing. Reading "list" clears bit 0:
    // {"list":[]} ends at 0xfffffffe, while {} stays at -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws rather than falling back to the empty default.
          list = mutableListOfChatMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MessageListData(
          list = list as MutableList<ChatMessage>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor: Constructor<MessageListData> = this.constructorRef ?:
          MessageListData::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults.
      constructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MessageListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    mutableListOfChatMessageAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
