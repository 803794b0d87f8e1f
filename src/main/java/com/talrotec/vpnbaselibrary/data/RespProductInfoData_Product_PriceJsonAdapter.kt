/*
 * Maps one price entry of a product to and from a JSON object of eight keys, using one nullable
 * String adapter and one nullable Int adapter for all of them. fromJson clears a bit of mask0 for
 * each key it finds. It builds the value directly when all eight keys are present, and otherwise
 * through a cached defaults constructor that fills in the absent ones. toJson writes the eight
 * keys back in the same order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespProductInfoData_Product_PriceJsonAdapter(
        moshi: Moshi
) : JsonAdapter<RespProductInfoData.Product.Price>() {
    /**
     * These keys follow the constructor's parameter order, not alphabetical order, so option index
     * i, bit 1 shl i and parameter i refer to the same property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency",
            "paymentType", "price", "sort", "promotionId", "usePrice", "useCurrency", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "currency")

    /**
     * Shared by paymentType, price, sort and promotionId, so price is held as an Int, not a
     * decimal.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "paymentType")

    @Volatile
    private var constructorRef: Constructor<RespProductInfoData.Product.Price>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespProductInfoData.Product.Price)"

    override fun fromJson(reader: JsonReader): RespProductInfoData.Product.Price {
        // One bit per property; a cleared bit means the value came from JSON, a set bit means use the default.
        var mask0 = -1
        reader.beginObject()

        var currency: String? = null
        var paymentType: Int? = null
        var price: Int? = null
        var sort: Int? = null
        var promotionId: Int? = null
        var usePrice: String? = null
        var useCurrency: String? = null
        var type: String? = null
        // Input key order does not matter; each key is matched by name through options.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {

                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {

                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {

                    paymentType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {

                    price = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {

                    sort = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {

                    promotionId = nullableIntAdapter.fromJson(reader)
                    // A JSON null here clears bit 0x10 too, so promotionId becomes null instead of
                    // its default.
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {

                    usePrice = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {

                    useCurrency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {

                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }

        reader.endObject()
        // 0xff covers the eight low bits. Example: an entry missing only type leaves bit 0x80 set,
        // so mask is 0x7f.inv(). That is not 0xff.inv(), so the defaults path runs and only type
        // takes its default.
        if (mask0 == 0xff.inv()) {
            return RespProductInfoData.Product.Price(
                    currency = currency,
                    paymentType = paymentType,
                    price = price,
                    sort = sort,
                    promotionId = promotionId,
                    usePrice = usePrice,
                    useCurrency = useCurrency,
                    type = type
            )
        } else {
            // Looked up once and stored in the volatile field; the class list must match Price's
            // primary constructor parameters followed by the int mask and the marker type.
            val localConstructor: Constructor<RespProductInfoData.Product.Price> = this.constructorRef
                    ?: RespProductInfoData.Product.Price::class.java.getDeclaredConstructor(
                            String::class.java, Integer::class.java, Integer::class.java,
                            Integer::class.java, Integer::class.java, String::class.java,
                            String::class.java, String::class.java, Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The final null goes to the marker parameter, which only distinguishes this
            // constructor from the primary one.
            return localConstructor.newInstance(
                    currency,
                    paymentType,
                    price,
                    sort,
                    promotionId,
                    usePrice,
                    useCurrency,
                    type,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RespProductInfoData.Product.Price?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is emitted in option order; null properties follow the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)

        writer.name("paymentType")
        nullableIntAdapter.toJson(writer, value.paymentType)

        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)

        writer.name("sort")
        nullableIntAdapter.toJson(writer, value.sort)

        writer.name("promotionId")
        nullableIntAdapter.toJson(writer, value.promotionId)

        writer.name("usePrice")
        nullableStringAdapter.toJson(writer, value.usePrice)

        writer.name("useCurrency")
        nullableStringAdapter.toJson(writer, value.useCurrency)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
