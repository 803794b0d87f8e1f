package app.iap

import app.billingcallbacks.PurchasesCallback as QueryCallback
import com.android.billingclient.api.Purchase as p_2
import kotlinx.coroutines.CancellableContinuation as ResumableContinuation
import logging.Logger2
import retrofit2.Callback as ResponseCallback
import retrofit2.Call as RestCall
import retrofit2.Response as RestResponse

/**
 * Resumes [continuation] with the outcome of a purchase query or a network call.
 */
class RestorePurchaseCallback(
    val continuation: ResumableContinuation<Any?>
) : QueryCallback, ResponseCallback<Any?> {
    /**
     * The query callbacks check isActive, so a callback arriving after the continuation has
     * resumed or been cancelled is ignored.
     */
    override fun onInitFailed(error: String?) {
        Logger2.tag("iap").log("restorePurchase initFailed")
        if (continuation.isActive) {
            // A null error becomes the message "null" through toString.
            continuation.resumeWith(Result.failure(Exception(error.toString())))
        }
    }

    override fun onQueryFailed(error: String?) {
        Logger2.tag("iap").log("restorePurchase onQueryFailed")
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(Exception(error.toString())))
        }
    }

    override fun onPurchasesQueried(purchaseList: ArrayList<p_2>?) {
        Logger2.tag("iap").log("restorePurchase onPurchasesQueried")
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(purchaseList))
        }
    }

    /**
     * Unlike the query callbacks, the network callbacks resume without checking isActive.
     */
    override fun onFailure(call: RestCall<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: RestCall<Any?>, response: RestResponse<Any?>) {
        continuation.resumeWith(Result.success(response))
    }
}
