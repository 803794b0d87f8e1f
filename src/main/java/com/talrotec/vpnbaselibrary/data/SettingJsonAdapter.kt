/*
 * Converts Setting to and from JSON objects keyed by its five property names. Reading walks the
 * object's members, parses each known one with a shared nested adapter, skips unknown members, and
 * clears that property's bit in a mask. When every property was seen, the primary constructor is
 * called directly. Otherwise a reflectively found defaults constructor, cached in constructorRef,
 * receives the mask so that absent properties get their declared defaults. Writing emits all five
 * names in a fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class SettingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Setting>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for
   * canRegister through 4 for apiHost, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("canRegister",
      "rateUs", "showPrivacy", "tkf", "apiHost")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "canRegister")

  private val nullableApiHostAdapter: JsonAdapter<ApiHost?> =
      moshi.adapter<ApiHost?>(ApiHost::class.java, emptySet(), "apiHost")

  @Volatile
  private var constructorRef: Constructor<Setting>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Setting)"

  public override fun fromJson(reader: JsonReader): Setting {
    var canRegister: Boolean? = null
    var rateUs: Boolean? = null
    var showPrivacy: Boolean? = null
    var tkf: Boolean? = null
    var apiHost: ApiHost? = null

    reader.beginObject()

    // A set bit marks a property that was absent and takes its default value.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          canRegister = nullableBooleanAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so {"canRegister":null} yields null rather
          // than the false default.
          mask0 = mask0 and 0x00001.inv()
        }

        1 -> {
          rateUs = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002.inv()
        }

        2 -> {
          showPrivacy = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004.inv()
        }

        3 -> {
          tkf = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008.inv()
        }

        4 -> {
          apiHost = nullableApiHostAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 to 4 cleared is -32, meaning all five names were present; any absent name
    // leaves its bit set, e.g. only canRegister present gives -2.
    if (mask0 == -32) {
      @Suppress("UNCHECKED_CAST")
      return Setting(
        canRegister,
        rateUs,
        showPrivacy,
        tkf,
        apiHost
      )
    } else {
      val localConstructor: Constructor<Setting> = this.constructorRef ?:
          Setting::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          ApiHost::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        canRegister,
        rateUs,
        showPrivacy,
        tkf,
        apiHost,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Setting?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("canRegister")
    nullableBooleanAdapter.toJson(writer, value_.canRegister)
    writer.name("rateUs")
    nullableBooleanAdapter.toJson(writer, value_.rateUs)
    writer.name("showPrivacy")
    nullableBooleanAdapter.toJson(writer, value_.showPrivacy)
    writer.name("tkf")
    nullableBooleanAdapter.toJson(writer, value_.tkf)
    writer.name("apiHost")
    nullableApiHostAdapter.toJson(writer, value_.apiHost)
    writer.endObject()
  }
}
