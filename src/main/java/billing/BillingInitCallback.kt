package billing

/**
 * Told whether the billing client could be started.
 */
interface BillingInitCallback {
    fun onInitSucceeded()

    fun onInitFailed(message: String?)
}
