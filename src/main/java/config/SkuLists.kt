package config

import billing2.BillingPrices

/** The Play product ids whose details the app loads: no one-time products, two subscriptions. */
object SkuLists {
    val inappIds: List<String> = emptyList()

    val subsIds: List<String> = listOf(BillingPrices.PRODUCT_ID_MONTHLY, BillingPrices.PRODUCT_ID_YEARLY)
}
