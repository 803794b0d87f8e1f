/*
 * A billing client callback that, once the client is ready, checks whether product-details queries
 * are supported, stores the answer in BillingState and logs it. A null client is reported to the
 * init callback as a failure. Init failures from the client are forwarded unchanged.
 */
package billing3

import android.content.Context
import com.android.billingclient.api.BillingClient
import app.billingcallbacks.BillingClientCallback
import com.android.billingclient.api.BillingClient.FeatureType
import timber.log.Timber
import app.state.BillingState

class BillingInitCallback(
    private val callback: billing.BillingInitCallback?,
    billingCallback: BillingCallback,
    private val context: Context?
) : BillingClientCallback {

    override fun onInitFailed(string: String) {
        callback!!.onInitFailed(string)
    }

    override fun onClientReady(client: BillingClient?) {
        val ctx: Context? = context
        if (client != null) {
            val responseCode = client.isFeatureSupported(FeatureType.PRODUCT_DETAILS)
            // -2 is FEATURE_NOT_SUPPORTED, so any other code, including a disconnect or a timeout,
            // counts as supported.
            val supported = responseCode.responseCode != -2
            Timber.tag("iap").d("onResult:$supported")
            BillingState.productDetailsSupported = supported
            if (supported) {
                // A null context throws here before anything is logged.
                ctx!!
                BillingCallback.log("fff isFeatureSupported OK")
                return
            }
            ctx!!
            val code = responseCode.responseCode
            // Reached only when the code is -2, so the description is always "Feature not
            // supported" and the log reads "fff isFeatureSupported error:-2 # Feature not
            // supported".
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
            BillingCallback.log("fff isFeatureSupported error:$code # $description")
            return
        }
        callback!!.onInitFailed("init billing client return null");
        ctx!!
        BillingCallback.log("init billing client return null")
    }
}
