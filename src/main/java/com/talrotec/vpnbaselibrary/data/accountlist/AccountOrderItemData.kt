/*
 * Describes an order row in the account list: plan title and detail text, optional status, days
 * left and button text, state flags, an action code and the subscription it concerns.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

import com.talrotec.vpnbaselibrary.data.SubscriptionDetail

data class AccountOrderItemData(
    val orderType: String,
    val status: String? = null,
    val daysLeft: String? = null,
    val planTitle: String,
    val detail: String,
    val buttonText: String? = null,
    val isAutoRenew: Boolean = false,
    val isBillingProblem: Boolean = false,
    val isActiveAutoRenew: Boolean = false,
    val isNormalOrder: Boolean = false,
    val isExpireTimeWarning: Boolean = false,
    val action: Int = ACTION_BUY_NOW,
    val plan: SubscriptionDetail? = null
) : IAccountItemData {
    /**
     * Action codes for the order button; ACTION_BUY_NOW (1) is the default.
     */
    companion object {
        const val ACTION_BUY_NOW = 1
        const val ACTION_EXTEND = 2
        const val ACTION_RESUBSCRIBE = 3
        const val ACTION_UPDATE_PAYMENT = 4
    }
}
