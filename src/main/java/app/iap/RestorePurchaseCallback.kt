/*
 * Adapts the billing purchase-query callbacks and a Retrofit callback to one suspended coroutine.
 * A caller awaiting the continuation receives the queried purchase list, the raw Retrofit
 * Response, or an exception.
 */
package app.iap

import app.billingcallbacks.PurchasesCallback
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CancellableContinuation
import logging.Logger2
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
/**
 * Resumes [continuation] with the outcome of a purchase query or a network call.
 */
class RestorePurchaseCallback(
    val continuation: CancellableContinuation<Any?>
) : PurchasesCallback, Callback<Any?> {
    override fun onInitFailed(error: String?) {
        Logger2.tag("iap").log("restorePurchase initFailed")
        // isActive turns false once the continuation has been resumed or cancelled, so this check
        // stops a later billing callback from resuming it a second time, which would throw.
        if (continuation.isActive) {
            // A null error still yields an exception, whose message is then the text null.
            continuation.resumeWith(Result.failure(Exception(error.toString())))
        }
    }

    override fun onQueryFailed(error: String?) {
        Logger2.tag("iap").log("restorePurchase onQueryFailed")
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(Exception(error.toString())))
        }
    }

    override fun onPurchasesQueried(purchaseList: ArrayList<Purchase>?) {
        Logger2.tag("iap").log("restorePurchase onPurchasesQueried")
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(purchaseList))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.resumeWith(Result.success(response))
    }
}
