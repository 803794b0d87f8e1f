/*
 * Describes a subscription as integer codes for type, plan and payment provider, two long time
 * values and optional info, mapped to JSON; every code group uses 0 for unknown, which is also
 * each code's default.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionDetail(
    val subscriptionType: Int = PRODUCT_TYPE_UNKNOWN,
    val subscriptionPlan: Int = PRODUCT_PLAN_UNKNOWN,
    val paymentProvider: Int = PAYMENT_PROVIDER_UNKNOWN,
    val expireTime: Long = 0,
    val remainingTime: Long = 0,
    val subscriptionInfo: com.talrotec.vpnbaselibrary.data.SubscriptionInfo? = null,
) {

    companion object {
        const val PRODUCT_TYPE_UNKNOWN: Int = 0
        const val PRODUCT_TYPE_ONE_TIME: Int = 1
        const val PRODUCT_TYPE_AUTO_RENEW: Int = 2

        /**
         * Plan codes run 0 to 4; nothing here rejects other integers read from JSON.
         */
        const val PRODUCT_PLAN_UNKNOWN: Int = 0
        const val PRODUCT_PLAN_WEEK: Int = 1
        const val PRODUCT_PLAN_MONTH: Int = 2
        const val PRODUCT_PLAN_6_MONTH: Int = 3
        const val PRODUCT_PLAN_YEAR: Int = 4

        const val PAYMENT_PROVIDER_UNKNOWN: Int = 0
        const val PAYMENT_PROVIDER_APPLE: Int = 1
        const val PAYMENT_PROVIDER_GOOGLE: Int = 2
        const val PAYMENT_PROVIDER_PLATO: Int = 3
    }
}
