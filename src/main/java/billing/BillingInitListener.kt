package billing

import app.state.BillingState
import logging.Logger2

/** Clears BillingState.initialized when the billing client could not be started. */
class BillingInitListener : BillingInitCallback {
    override fun onInitSucceeded() {}

    override fun onInitFailed(message: String?) {
        Logger2.tag("iap").log("initFailed:$message")
        BillingState.initialized = false
    }
}
