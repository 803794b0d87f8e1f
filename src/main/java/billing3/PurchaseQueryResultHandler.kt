/*
 * The final step of the purchase lookup appends the subscription purchases to the list that
 * already holds the inapp ones and logs success. When includeSubs is true the combined list goes
 * back to resultCallback; otherwise billingHelper.handlePurchases processes it with the context.
 * Errors are described, logged and reported through onQueryFailed just as in the previous step.
 */
package billing3

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import app.billingcallbacks.PurchasesCallback
import java.util.ArrayList

class PurchaseQueryResultHandler(
    private val purchaseList: ArrayList<Purchase>,
    private val billingHelper: BillingCallback,
    private val context: Context?,
    private val includeSubs: Boolean,
    private val resultCallback: PurchasesCallback
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val code = billingResult.responseCode
        if (code == 0) {
            purchaseList.addAll(purchases)
            // The context must be non-null both for the log and for handlePurchases below; a null
            // one throws here.
            context!!
            BillingCallback.log("queryPurchase OK")
            if (includeSubs) {
                resultCallback.onPurchasesQueried(purchaseList)
                return
            }
            billingHelper.handlePurchases(context, purchaseList)
            return
        } else {
            // As in PurchaseQueryListener, the 0 entry is unreachable here; for example, code -1
            // yields "queryPurchase error:-1 # Service disconnected".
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
