/*
 * Holds a subscription's integer state code and auto-renew flag for JSON via Moshi; state defaults
 * to 0, the active code.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionInfo(
        val state: Int = 0,
        val autoRenew: Boolean = false
) {
    companion object {
        const val SUBSCRIPTION_STATE_ACTIVE = 0
        const val SUBSCRIPTION_STATE_EXPIRE = 1
        const val SUBSCRIPTION_STATE_GRACE_PERIOD = 2
        const val SUBSCRIPTION_STATE_BILLING_RETRY = 3
    }
}
