/*
 * Converts BannerAdTypeModel to and from a JSON object with seven optional keys, two of them
 * strings and the rest integers. fromJson reads the keys in any order into locals and records in a
 * bitmask which keys it has seen. When all seven were seen, it calls the plain constructor.
 * Otherwise it calls the defaults-aware constructor, looked up once by reflection and cached in
 * constructorRef, so that absent keys take their Kotlin defaults.
 */
package com.talrotec.vpnbaselibrary.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BannerAdTypeModelJsonAdapter(
        moshi: Moshi
    ) : JsonAdapter<BannerAdTypeModel>() {
        /**
         * The order of the keys here fixes the indexes that selectName returns, and the branches 0
         * to 6 in fromJson match on those indexes; reordering one without the other would assign
         * values to the wrong properties.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("maxLoadCount", "policy",
                "policyV2", "unitId", "yandexUnitId", "bannerAdLoadStatus", "adVpn")

        /**
         * One adapter serves all five Int? properties and accepts a JSON null as a value.
         */
        private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
                emptySet(), "maxLoadCount")

        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "unitId")

        @Volatile
        private var constructorRef: Constructor<BannerAdTypeModel>? = null

        /**
         * 39 is the exact length of the result: 21 characters for the prefix with its opening
         * parenthesis, 17 for the class name and 1 for the closing parenthesis.
         */
        override fun toString(): String = buildString(39) {
                append("GeneratedJsonAdapter(").append("BannerAdTypeModel").append(')')
                }

        override fun toJson(writer: JsonWriter, value_: BannerAdTypeModel?) {
            // Null is rejected here; callers that need null support wrap the adapter with
            // nullSafe().
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Every property is written with its name even when its value is null; whether a null
            // pair reaches the output depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("maxLoadCount")
            nullableIntAdapter.toJson(writer, value_.maxLoadCount)
            writer.name("policy")
            nullableIntAdapter.toJson(writer, value_.policy)
            writer.name("policyV2")
            nullableIntAdapter.toJson(writer, value_.policyV2)
            writer.name("unitId")
            nullableStringAdapter.toJson(writer, value_.unitId)
            writer.name("yandexUnitId")
            nullableStringAdapter.toJson(writer, value_.yandexUnitId)
            writer.name("bannerAdLoadStatus")
            nullableIntAdapter.toJson(writer, value_.bannerAdLoadStatus)
            writer.name("adVpn")
            nullableIntAdapter.toJson(writer, value_.adVpn)
            writer.endObject()
            }

        override fun fromJson(reader: JsonReader): BannerAdTypeModel {
        var maxLoadCount: Int? = null
        var policy: Int? = null
        var policyV2: Int? = null
        var unitId: String? = null
        var yandexUnitId: String? = null
        var bannerAdLoadStatus: Int? = null
        var adVpn: Int? = null
        // Bits 0 to 6 stand for the seven keys in options order. A bit is cleared when its key is
        // read, even if the value is a JSON null, so any bit still set marks a key that was
        // absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    maxLoadCount = nullableIntAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    policy = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    policyV2 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    unitId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    yandexUnitId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    bannerAdLoadStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    adVpn = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with its low seven bits cleared, reached only when every key appeared;
        // for example, a payload without adVpn leaves bit 0x40 set, giving 0xffffffc0, and takes
        // the reflective path.
        return if (mask0 == 0xffffff80.toInt()) {
            BannerAdTypeModel(maxLoadCount, policy, policyV2, unitId, yandexUnitId, bannerAdLoadStatus,
                    adVpn)
        } else {
            // The looked-up signature is the seven property types, followed by an int mask and a
            // marker type; the marker keeps this constructor distinct from any other.
            val localConstructor: Constructor<BannerAdTypeModel> = constructorRef ?:
                    BannerAdTypeModel::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // For each parameter whose bit is set in mask0, the constructor uses the default;
            // otherwise it uses the passed value. null fills the marker slot.
            localConstructor.newInstance(maxLoadCount, policy, policyV2, unitId, yandexUnitId,
                    bannerAdLoadStatus, adVpn, mask0, null)
        }
    }
    }
