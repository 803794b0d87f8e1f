/*
 * The second step of the purchase lookup receives the inapp purchase result. On success it appends
 * those purchases to the shared list and queries subscription purchases, passing the same list on
 * to PurchaseQueryResultHandler. On any other code it logs a message built from the code and a
 * readable description and reports it through onQueryFailed, so the subscription query never runs.
 */
package billing3

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import app.billingcallbacks.PurchasesCallback
import java.util.ArrayList

class PurchaseQueryListener(
    private val purchaseList: ArrayList<Purchase>,
    private val billingClient: BillingClient,
    private val billingHelper: BillingCallback,
    private val context: Context?,
    private val resultCallback: PurchasesCallback,
    private val includeSubs: Boolean
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val code = billingResult.responseCode
        // 0 is BillingResponseCode.OK.
        if (code == 0) {
            purchaseList.addAll(purchases)
            val params1 = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build()
            billingClient.queryPurchasesAsync(params1, PurchaseQueryResultHandler(purchaseList, billingHelper, context, includeSubs, resultCallback))
            return
        } else {
            // Only non-zero codes arrive here, so the 0 entry is never chosen, and codes outside
            // -3 to 8 give an empty description. Example: code 2 yields "queryPurchase error:2 #
            // Service unavailable".
            val description = when (code) {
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
            val message = "queryPurchase error:$code # $description"
            context!!
            BillingCallback.log(message)
            resultCallback.onQueryFailed(message)
            return
        }
    }
}
