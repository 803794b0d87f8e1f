/*
 * Immutable value pairing one billing product's id, type, price fields and texts with its
 * ProductDetails.
 */
package app.billing

import com.android.billingclient.api.ProductDetails

data class SkuDetail(
    val sku: String,
    val type: String?,
    val price: String?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String?,
    val title: String?,
    val description: String?,
    val productDetails: ProductDetails
)
