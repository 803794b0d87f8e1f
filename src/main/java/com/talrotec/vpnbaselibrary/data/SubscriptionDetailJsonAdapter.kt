/*
 * Converts SubscriptionDetail to and from JSON objects keyed by its six property names. fromJson
 * reads members in any order, skips unknown ones, and records each seen property by clearing its
 * bit in a mask. Five properties are non-null numbers, so a JSON null for any of them throws
 * instead of being stored. With all six present the primary constructor runs directly; otherwise a
 * cached reflective constructor takes the mask and applies the declared defaults for the missing
 * ones. toJson writes all six names in declaration order.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class SubscriptionDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionDetail>() {
  /**
   * selectName returns the index in this list, 0 for subscriptionType through 5 for
   * subscriptionInfo, matching the when branches below; renaming a property means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionType",
      "subscriptionPlan", "paymentProvider", "expireTime", "remainingTime",
      "subscriptionInfo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "subscriptionType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "expireTime")

  private val nullableSubscriptionInfoAdapter: JsonAdapter<SubscriptionInfo?> =
      moshi.adapter<SubscriptionInfo?>(SubscriptionInfo::class.java, emptySet(), "subscriptionInfo")

  @Volatile
  private var constructorRef: Constructor<SubscriptionDetail>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(SubscriptionDetail)"

  public override fun fromJson(reader: JsonReader): SubscriptionDetail {
    // These zeros are placeholders: an absent property keeps its bit set and the defaults
    // constructor substitutes its declared default, and these locals never hold null, so the !!
    // calls below cannot throw.
    var subscriptionType: Int? = 0
    var subscriptionPlan: Int? = 0
    var paymentProvider: Int? = 0
    var expireTime: Long? = 0L
    var remainingTime: Long? = 0L
    var subscriptionInfo: SubscriptionInfo? = null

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
          // intAdapter returns null for a JSON null, and the Elvis throw turns that into an error
          // naming the property and the reader's path.
          subscriptionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionType",
              "subscriptionType", reader)

          mask0 = mask0 and 0x00001.inv()
        }

        1 -> {
          subscriptionPlan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionPlan",
              "subscriptionPlan", reader)

          mask0 = mask0 and 0x00002.inv()
        }

        2 -> {
          paymentProvider = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentProvider",
              "paymentProvider", reader)

          mask0 = mask0 and 0x00004.inv()
        }

        3 -> {
          expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTime",
              "expireTime", reader)

          mask0 = mask0 and 0x00008.inv()
        }

        4 -> {
          remainingTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remainingTime",
              "remainingTime", reader)

          mask0 = mask0 and 0x00010.inv()
        }

        5 -> {
          subscriptionInfo = nullableSubscriptionInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 to 5 cleared is -64; for example, missing only remainingTime leaves bit 4
    // set, giving mask -48, and the reflective branch runs.
    if (mask0 == -64) {
      @Suppress("UNCHECKED_CAST")
      return SubscriptionDetail(
        subscriptionType = subscriptionType!!,
        subscriptionPlan = subscriptionPlan!!,
        paymentProvider = paymentProvider!!,
        expireTime = expireTime!!,
        remainingTime = remainingTime!!,
        subscriptionInfo = subscriptionInfo
      )
    } else {
      // Parameter types must mirror the constructor: primitive int and long for the numbers, then
      // the mask as int and the marker type; a mismatch fails at lookup.
      val localConstructor: Constructor<SubscriptionDetail> = this.constructorRef ?:
          SubscriptionDetail::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, SubscriptionInfo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        subscriptionType,
        subscriptionPlan,
        paymentProvider,
        expireTime,
        remainingTime,
        subscriptionInfo,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SubscriptionDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionType")
    intAdapter.toJson(writer, value_.subscriptionType)
    writer.name("subscriptionPlan")
    intAdapter.toJson(writer, value_.subscriptionPlan)
    writer.name("paymentProvider")
    intAdapter.toJson(writer, value_.paymentProvider)
    writer.name("expireTime")
    longAdapter.toJson(writer, value_.expireTime)
    writer.name("remainingTime")
    longAdapter.toJson(writer, value_.remainingTime)
    writer.name("subscriptionInfo")
    nullableSubscriptionInfoAdapter.toJson(writer, value_.subscriptionInfo)
    writer.endObject()
  }
}
