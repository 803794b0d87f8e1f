/*
 * Reads and writes a single product entry as a JSON object with eleven keys, sharing one nullable
 * String, one nullable Int, one untyped and one list-of-Price adapter across them. fromJson walks
 * the object once, storing each recognised value and clearing its bit in mask0. It then picks the
 * primary constructor if all eleven keys arrived, or the cached defaults constructor otherwise.
 * toJson emits every key in the options order.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespProductInfoData_ProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RespProductInfoData.Product>() {
    /**
     * Keys are in alphabetical order, and that order is also the constructor's parameter order, so
     * index i, bit 1 shl i and parameter i all name the same property; adding or reordering a
     * property means changing all three places together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("androidProductId",
            "createdAt", "deletedAt", "id", "iosProductId", "price", "productId", "productType",
            "sort", "title", "updatedAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "androidProductId")

    /**
     * The name passed here labels the lookup, but the adapter itself is reused for createdAt, id,
     * productType, sort and updatedAt.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "createdAt")

    /**
     * deletedAt has no fixed type, so whatever JSON value appears is kept as read by Moshi's
     * general-purpose adapter, for example a map, list, string, number or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "deletedAt")

    private val nullableMutableListOfNullablePriceAdapter: JsonAdapter<List<RespProductInfoData.Product.Price>?>
            = moshi.adapter(Types.newParameterizedType(List::class.java, RespProductInfoData.Product.Price::class.java),
            emptySet(), "price")

    /**
     * Filled on the first object with a missing key and reused afterwards; racing first calls just
     * repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RespProductInfoData.Product>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RespProductInfoData.Product)"

    override fun fromJson(reader: JsonReader): RespProductInfoData.Product {
        // One bit per property; a cleared bit means the value came from JSON, a set bit means use the default.
        var mask0 = -1
        reader.beginObject()

        var androidProductId: String? = null
        var createdAt: Int? = null
        var deletedAt: Any? = null
        var id: Int? = null
        var iosProductId: String? = null
        var price: List<RespProductInfoData.Product.Price>? = null
        var productId: String? = null
        var productType: Int? = null
        var sort: Int? = null
        var title: String? = null
        var updatedAt: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {

                    reader.skipName()
                    // Unrecognised keys are skipped with their whole value, nested objects
                    // included, so the reader stays positioned at the next name.
                    reader.skipValue()
                }

                0 -> {

                    androidProductId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {

                    createdAt = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {

                    deletedAt = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {

                    // An id of JSON null is stored as null and its bit is still cleared, so it
                    // does not fall back to the default.
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {

                    iosProductId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {

                    price = nullableMutableListOfNullablePriceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {

                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {

                    productType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {

                    sort = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {

                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {

                    updatedAt = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }

        reader.endObject()
        // 0x7ff covers the eleven low bits. Example: a product with only id and title gives mask
        // 0x208.inv(), which is not 0x7ff.inv(). The defaults constructor then receives bits 0x5f7
        // set, plus all higher bits, and uses defaults for the other nine properties.
        if (mask0 == 0x7ff.inv()) {
            return RespProductInfoData.Product(
                    androidProductId = androidProductId,
                    createdAt = createdAt,
                    deletedAt = deletedAt,
                    id = id,
                    iosProductId = iosProductId,
                    price = price,
                    productId = productId,
                    productType = productType,
                    sort = sort,
                    title = title,
                    updatedAt = updatedAt
            )
        } else {
            // The parameter classes must mirror the primary constructor exactly, with the int mask
            // and marker appended; nullable Int properties appear as boxed Integer.
            val localConstructor: Constructor<RespProductInfoData.Product> = this.constructorRef ?:
            RespProductInfoData.Product::class.java.getDeclaredConstructor(String::class.java,
                    Integer::class.java, Any::class.java, Integer::class.java,
                    String::class.java, MutableList::class.java, String::class.java,
                    Integer::class.java, Integer::class.java, String::class.java,
                    Integer::class.java, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow parameter order; the final null fills the marker slot.
            return localConstructor.newInstance(
                    androidProductId,
                    createdAt,
                    deletedAt,
                    id,
                    iosProductId,
                    price,
                    productId,
                    productType,
                    sort,
                    title,
                    updatedAt,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RespProductInfoData.Product?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are written or dropped according to the writer's serializeNulls setting;
        // the key order here is fixed and independent of the order of any input.
        writer.name("androidProductId")
        nullableStringAdapter.toJson(writer, value.androidProductId)

        writer.name("createdAt")
        nullableIntAdapter.toJson(writer, value.createdAt)

        writer.name("deletedAt")
        nullableAnyAdapter.toJson(writer, value.deletedAt)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("iosProductId")
        nullableStringAdapter.toJson(writer, value.iosProductId)

        writer.name("price")
        nullableMutableListOfNullablePriceAdapter.toJson(writer, value.price)

        writer.name("productId")
        nullableStringAdapter.toJson(writer, value.productId)

        writer.name("productType")
        nullableIntAdapter.toJson(writer, value.productType)

        writer.name("sort")
        nullableIntAdapter.toJson(writer, value.sort)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("updatedAt")
        nullableIntAdapter.toJson(writer, value.updatedAt)

        writer.endObject()
    }
}
