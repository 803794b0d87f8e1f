/*
 * Reads and writes UmpPolicy JSON with Moshi, keeping explicit nulls but applying the Kotlin
 * defaults for absent keys. fromJson records which keys appeared in a bit mask. When both appeared
 * it calls the primary constructor; otherwise it calls the synthetic defaults constructor, found
 * by reflection and cached. toJson always writes both keys, nulls included.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UmpPolicyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UmpPolicy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isRegionEea", "resetTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRegionEea")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "resetTime")

  @Volatile
  private var constructorRef: Constructor<UmpPolicy>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(UmpPolicy)"

  public override fun fromJson(reader: JsonReader): UmpPolicy {
    var isRegionEea: Boolean? = null
    var resetTime: Long? = null
    // Starts as all ones; bit 0 is cleared once isRegionEea is read and bit 1 once resetTime is
    // read, so a set bit marks a parameter that needs its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isRegionEea = nullableBooleanAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null is passed
          // through rather than turning into false.
          mask = mask and 0x0000001.inv()
        }
        1 -> {
          resetTime = nullableLongAdapter.fromJson(reader)
          mask = mask and 0x0000002.inv()
        }
      }
    }
    reader.endObject()
    // Both properties were read, so no defaults are needed
    if (mask == 0xfffffffc.toInt()) {
      return UmpPolicy(
          isRegionEea = isRegionEea,
          resetTime = resetTime
      )
    } else {
      // For example, JSON holding only resetTime leaves mask 0xFFFFFFFE, and the set bit 0 makes
      // the defaults constructor use false for isRegionEea.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UmpPolicy> = this.constructorRef ?:
          UmpPolicy::class.java.getDeclaredConstructor(
          java.lang.Boolean::class.javaObjectType,
          java.lang.Long::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and the null marker fill the two extra parameters of the defaults constructor; a
      // local for an unread key is replaced by its default according to the mask.
      return localConstructor.newInstance(
          isRegionEea,
          resetTime,
          mask,
          null
      )
    }
  }

  /**
   * No defaults apply when writing: a null property is written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: UmpPolicy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isRegionEea")
    nullableBooleanAdapter.toJson(writer, value_.isRegionEea)
    writer.name("resetTime")
    nullableLongAdapter.toJson(writer, value_.resetTime)
    writer.endObject()
  }
}
