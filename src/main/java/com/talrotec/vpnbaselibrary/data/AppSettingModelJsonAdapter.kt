/*
 * Converts AppSettingModel to and from a JSON object with three optional boolean fields, using one
 * shared Moshi adapter for nullable Boolean. While reading, a bitmask records which fields
 * appeared. If all three appeared, the constructor is called directly. Otherwise a cached
 * reflective constructor fills in the Kotlin defaults for the missing ones.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * A @[JsonClass]-generated adapter for [AppSettingModel].
 */
class AppSettingModelJsonAdapter(moshi: Moshi) : JsonAdapter<AppSettingModel>() {
  /**
   * The order of names here fixes the indices that selectName returns in fromJson: 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showLimits", "isLimitVpnTime",
      "isABTest")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showLimits")

  /**
   * The constructor is cached after the first reflective lookup and is volatile so other threads
   * see it; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AppSettingModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AppSettingModel)"

  override fun toJson(writer: JsonWriter, value: AppSettingModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showLimits")
    nullableBooleanAdapter.toJson(writer, value.showLimits)
    writer.name("isLimitVpnTime")
    nullableBooleanAdapter.toJson(writer, value.isLimitVpnTime)
    writer.name("isABTest")
    nullableBooleanAdapter.toJson(writer, value.isABTest)
    writer.endObject()
  }

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): AppSettingModel {
    var showLimits: Boolean? = null
    var isLimitVpnTime: Boolean? = null
    var isABTest: Boolean? = null
    // All bits start set, and bits 0, 1 and 2 are cleared when the matching field is read, so a
    // bit still set marks a missing field.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showLimits = nullableBooleanAdapter.fromJson(reader)

          // The bit is cleared even when the JSON value is null, so an explicit null is kept
          // instead of being replaced by the false default.
          mask0 = mask0.and(0x1.inv())
        }
        1 -> {
          isLimitVpnTime = nullableBooleanAdapter.fromJson(reader)

          mask0 = mask0.and(0x2.inv())
        }
        2 -> {
          isABTest = nullableBooleanAdapter.fromJson(reader)

          mask0 = mask0.and(0x4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means only the low three bits are clear, so every field was present; JSON holding
    // only showLimits leaves mask0 = -2 and takes the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppSettingModel(
          showLimits = showLimits,
          isLimitVpnTime = isLimitVpnTime,
          isABTest = isABTest
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AppSettingModel> = this.constructorRef ?:
          AppSettingModel::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with their defaults,
      // and the trailing null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          showLimits,
          isLimitVpnTime,
          isABTest,
          mask0,
          null
      )
    }
  }
}
