package app.billingcallbacks

import com.android.billingclient.api.Purchase

/**
 * Result of a purchase query: in-app purchases followed by subscriptions.
 */
interface PurchasesCallback {
    fun onInitFailed(error: String?)

    fun onQueryFailed(error: String?)

    fun onPurchasesQueried(purchaseList: ArrayList<Purchase>?)
}
