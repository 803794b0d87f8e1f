/*
 * Logs the result of a purchase acknowledgement through BillingCallback.log, adding a readable
 * reason when the response code is not 0.
 */
package billing

import android.content.Context
import com.android.billingclient.api.BillingResult
import billing3.BillingCallback

class PurchaseAcknowledger(val context: Context?) {

    constructor(callback: BillingCallback, context: Context?) : this(context)

    fun onAcknowledgeResult(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        if (responseCode == 0) {
            // The context must be non-null on both branches, and a null one throws
            // NullPointerException before anything is logged.
            context!!
            BillingCallback.log("acknowledgePurchase OK")
        } else {
            context!!
            // For example, code 7 logs "acknowledgePurchase error:7 # Item already owned". A code
            // outside -3..8 logs an empty reason.
            val reasonText = when (responseCode) {
                -3 -> "Service timeout"
                -2 -> "Feature not supported"
                -1 -> "Service disconnected"
                0 -> "OK"
                1 -> "User canceled"
                2 -> "Service unavailable"
                3 -> "Billing unavailable"
                4 -> "Item unavailable"
                5 -> "Developer error"
                6 -> "Error"
                7 -> "Item already owned"
                8 -> "Item not owned"
                else -> ""
            }
            BillingCallback.log("acknowledgePurchase error:$responseCode # $reasonText")
        }
    }
}
