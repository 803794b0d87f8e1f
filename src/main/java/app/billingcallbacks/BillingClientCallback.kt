package app.billingcallbacks

import com.android.billingclient.api.BillingClient

/**
 * Told once the billing manager has a connected client (or null when it has none).
 */
interface BillingClientCallback {
    fun onInitFailed(string: String)

    fun onClientReady(client: BillingClient?)
}
