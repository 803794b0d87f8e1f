/*
 * The first step of a purchase lookup: when the billing client is ready it queries one-time
 * ("inapp") purchases. The result and an empty list to collect into go to PurchaseQueryListener,
 * which continues with subscriptions. A null client is reported as an init failure and logged.
 */
package billing3

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import app.billingcallbacks.BillingClientCallback
import app.billingcallbacks.PurchasesCallback
import java.util.ArrayList

class InAppQueryCallback(
    private val resultCallback: PurchasesCallback,
    private val billingHelper: BillingCallback,
    private val context: Context?,
    private val includeSubs: Boolean
) : BillingClientCallback {

    override fun onInitFailed(string: String) {
        resultCallback.onInitFailed(string)
    }

    override fun onClientReady(client: BillingClient?) {
        if (client != null) {
            val params2 = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build()
            // The fresh list is passed down the chain, so inapp purchases land in it before
            // subscription ones.
            client.queryPurchasesAsync(params2, PurchaseQueryListener(ArrayList<Purchase>(), client, billingHelper, context, resultCallback, includeSubs))
        } else {
            resultCallback.onInitFailed("init billing client return null");
            context!!
            BillingCallback.log("init billing client return null")
        }
    }
}
