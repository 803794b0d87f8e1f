package app.iap

import billing.QueryCallback
import com.android.billingclient.api.p_2
import coroutines.ResumableContinuation
import logging.Logger2
import restclient.ResponseCallback
import restclient.RestCall
import restclient.RestResponse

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

    override fun onQueryResult(purchaseList: ArrayList<p_2>?) {
        Logger2.tag("iap").log("restorePurchase onQueryResult")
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
