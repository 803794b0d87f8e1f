package provider

import billing3.BillingCallback

/**
 * Holds the one billing manager, made on first use.
 */
class BillingProvider(create: () -> BillingCallback) {
    private val manager by lazy(create)

    fun get(): BillingCallback = manager
}
