/*
 * Converts the product-info response object to and from JSON through the keys productList and
 * promotion, handing each value to a nested adapter taken from the Moshi instance given at
 * construction. fromJson records in a bitmask which keys appeared. It then builds the object
 * through the primary constructor when both keys did, or through a reflectively found defaults
 * constructor, cached in constructorRef, when either is missing. toJson writes both keys in the
 * same fixed order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespProductInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RespProductInfoData>() {
    /**
     * Option index i must match bit 1 shl i in fromJson and the i-th constructor parameter, or
     * values land in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productList", "promotion")

    private val nullableMutableListOfNullableProductAdapter: JsonAdapter<List<RespProductInfoData.Product>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RespProductInfoData.Product::class.java),
            emptySet(), "productList"
        )

    private val nullablePromotionModelAdapter: JsonAdapter<RespProductInfoData.PromotionModel?> =
        moshi.adapter(
            RespProductInfoData.PromotionModel::class.java, emptySet(),
            "promotion"
        )

    @Volatile
    private var constructorRef: Constructor<RespProductInfoData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespProductInfoData)"

    override fun fromJson(reader: JsonReader): RespProductInfoData {
        // One bit per property; a cleared bit means the value came from JSON, a set bit means use the default.
        var mask0 = -1
        reader.beginObject()

        var productList: List<RespProductInfoData.Product>? = null
        var promotion: RespProductInfoData.PromotionModel? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {

                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {

                    productList = nullableMutableListOfNullableProductAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so null overrides the default; a repeated
                    // key simply overwrites the earlier value.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {

                    promotion = nullablePromotionModelAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }

        reader.endObject()
        // 3.inv() means both low bits are cleared. If only productList arrives, mask is 1.inv(),
        // not 3.inv(), so the defaults constructor runs with bit 1 set and promotion gets its
        // default.
        if (mask0 == 3.inv()) {
            return RespProductInfoData(
                productList = productList,
                promotion = promotion
            )
        } else {
            // Concurrent first calls may each look the constructor up; the last store wins and
            // only the lookup is repeated.
            val localConstructor: Constructor<RespProductInfoData> = this.constructorRef ?:
            RespProductInfoData::class.java.getDeclaredConstructor(
                MutableList::class.java,
                RespProductInfoData.PromotionModel::class.java, java.lang.Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                productList,
                promotion,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RespProductInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productList")
        nullableMutableListOfNullableProductAdapter.toJson(writer, value.productList)

        writer.name("promotion")
        nullablePromotionModelAdapter.toJson(writer, value.promotion)

        writer.endObject()
    }
}
