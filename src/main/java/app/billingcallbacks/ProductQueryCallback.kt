package app.billingcallbacks

/**
 * Result of a product details query.
 */
interface ProductQueryCallback {
    fun onInitFailed(error: String?)

    fun onError(error: String?)

    fun onSkuDetailsQueried(list: List<*>)
}
