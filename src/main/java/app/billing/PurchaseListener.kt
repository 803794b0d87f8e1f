package app.billing

import com.android.billingclient.api.Purchase

/** Told how a Google Play purchase ended: the billing response code and, when paid, the purchases. */
interface PurchaseListener {
    fun onPurchaseResult(responseCode: Int, purchases: List<Purchase>?)
}
