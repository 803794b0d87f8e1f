package app.state

/**
 * What the billing client reported: whether it started and whether it supports product details.
 */
object BillingState {
    @JvmField
    var initialized = false

    @JvmField
    var productDetailsSupported = false
}
