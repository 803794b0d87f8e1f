package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

/**
 * The product list and the running promotion. Each nested class has its own generated-style
 * adapter (RespProductInfoData_ProductJsonAdapter, ..._Product_PriceJsonAdapter,
 * ..._PromotionModelJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class RespProductInfoData(
    val productList: List<Product>? = null,
    val promotion: PromotionModel? = null,
) {
    @JsonClass(generateAdapter = true)
    data class Product(
        val androidProductId: String? = null,
        val createdAt: Int? = null,
        val deletedAt: Any? = null,
        val id: Int? = null,
        val iosProductId: String? = null,
        val price: List<Price>? = null,
        val productId: String? = null,
        val productType: Int? = null,
        val sort: Int? = null,
        val title: String? = null,
        val updatedAt: Int? = null,
    ) : java.io.Serializable {
        /** price is in hundredths of the currency; usePrice/useCurrency are the shown forms. */
        @JsonClass(generateAdapter = true)
        data class Price(
            var currency: String? = null,
            var paymentType: Int? = null,
            var price: Int? = null,
            var sort: Int? = null,
            var promotionId: Int? = null,
            var usePrice: String? = null,
            var useCurrency: String? = null,
            var type: String? = null,
        ) : java.io.Serializable
    }

    /** scopeProduct is non-null: its adapter rejects an explicit JSON null. */
    @JsonClass(generateAdapter = true)
    data class PromotionModel(
        val expirationTime: Long? = null,
        val giftDuration: Int? = null,
        val giftDurationType: Int? = null,
        val id: Int? = null,
        val showTitle: String? = null,
        val showBannerTitle: String? = null,
        val scopeProduct: List<String?> = listOf(),
    )
}
