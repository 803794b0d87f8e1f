/*
 * Reads and writes PromotionModel as a JSON object with seven named fields through Moshi. fromJson
 * walks the object once. It stores each recognised field in a local and clears one bit of a mask
 * for each field it sees, skipping unknown names. When all seven bits are clear it calls the
 * primary constructor. Otherwise it passes the mask to a defaults-filling constructor, which is
 * found by reflection and cached in constructorRef. toJson writes the fields back in the same
 * order, handing each value to the matching typed adapter.
 */
package com.talrotec.vpnbaselibrary.data

import com.talrotec.vpnbaselibrary.data.RespProductInfoData.PromotionModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RespProductInfoData_PromotionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PromotionModel>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("expirationTime", "giftDuration", "giftDurationType", "id",
            "showTitle", "showBannerTitle", "scopeProduct")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expirationTime")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "giftDuration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "showTitle")

    /**
     * The element type is nullable String, so list entries may be null, though the list itself may
     * not.
     */
    private val listOfNullableStringAdapter: JsonAdapter<List<String?>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "scopeProduct")

    /**
     * This is looked up lazily on the first partial object and then reused; if two threads race,
     * each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PromotionModel>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PromotionModel").append(')')
    }

    override fun fromJson(reader: JsonReader): PromotionModel {
        var expirationTime: Long? = null
        var giftDuration: Int? = null
        var giftDurationType: Int? = null
        var id: Int? = null
        var showTitle: String? = null
        var showBannerTitle: String? = null
        var scopeProduct: List<String?>? = null
        // Starts with every bit set. Bit n is cleared when the field at option index n is read,
        // even if its JSON value is null, so an explicit null is kept rather than replaced by a
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    expirationTime = nullableLongAdapter.fromJson(reader)
                    // $mask = $mask and 1.inv()
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    giftDuration = nullableIntAdapter.fromJson(reader)
                    // $mask = $mask and 2.inv()
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    giftDurationType = nullableIntAdapter.fromJson(reader)
                    // $mask = $mask and 4.inv()
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // $mask = $mask and 8.inv()
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    showTitle = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 16.inv()
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    showBannerTitle = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and 32.inv()
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    scopeProduct = listOfNullableStringAdapter.fromJson(reader)
                    // scopeProduct is the only field that rejects an explicit JSON null.
                    if (scopeProduct == null) {
                        throw Util.unexpectedNull("scopeProduct", "scopeProduct", reader)
                    }
                    // $mask = $mask and 64.inv()
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has only the seven low bits cleared, meaning every field was present. For
        // example, an object with only id and scopeProduct leaves mask at 0xffffffb7, which fails
        // this test and takes the reflective path.
        if (mask == 0xffffff80.toInt()) {
            return PromotionModel(
                expirationTime = expirationTime,
                giftDuration = giftDuration,
                giftDurationType = giftDurationType,
                id = id,
                showTitle = showTitle,
                showBannerTitle = showBannerTitle,
                scopeProduct = scopeProduct!!,
            )
        }
        // The extra Int parameter receives the mask, whose still-set bits tell Kotlin's defaults
        // constructor which parameters take their declared defaults. The trailing marker argument
        // is passed as null.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor =
                PromotionModel::class.java.getDeclaredConstructor(Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        }
        return localConstructor.newInstance(
            expirationTime,
            giftDuration,
            giftDurationType,
            id,
            showTitle,
            showBannerTitle,
            scopeProduct,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PromotionModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written in the same order as options, each through the adapter that
        // matches its declared type.
        writer.beginObject()
        writer.name("expirationTime")
        nullableLongAdapter.toJson(writer, value_.expirationTime)

        writer.name("giftDuration")
        nullableIntAdapter.toJson(writer, value_.giftDuration)

        writer.name("giftDurationType")
        nullableIntAdapter.toJson(writer, value_.giftDurationType)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)

        writer.name("showTitle")
        nullableStringAdapter.toJson(writer, value_.showTitle)

        writer.name("showBannerTitle")
        nullableStringAdapter.toJson(writer, value_.showBannerTitle)

        writer.name("scopeProduct")
        listOfNullableStringAdapter.toJson(writer, value_.scopeProduct)

        writer.endObject()
    }
}
