package billing2

import app.billingcallbacks.ProductQueryCallback
import app.storage.ProductDetailsCache
import com.android.billingclient.api.ProductDetails
import logging.Logger2

/**
 * Keeps the product details a query returns in ProductDetailsCache, then tells [listener] (which
 * may be null). [kind] 3 queries subscriptions, 26 one-time products.
 */
class SkuQueryListener(private val listener: ProductQueryCallback?, private val kind: Int) : ProductQueryCallback {
    private val label get() = if (kind == 3) "subscribe" else "inapp"

    override fun onInitFailed(error: String?) {
        Logger2.tag("iap").error("query $label sku initFailed: $error")
        listener?.onInitFailed(error)
    }

    override fun onError(error: String?) {
        Logger2.tag("iap").error("query $label sku error: $error")
        listener?.onError(error)
    }

    override fun onSkuDetailsQueried(list: List<*>) {
        Logger2.tag("iap").info("query $label sku details: $list ")
        // Empty results are not cached, but the listener is still told about them.
        if (list.isNotEmpty()) {
            ProductDetailsCache.cacheProductDetails(list.filterIsInstance<ProductDetails>())
        }
        listener?.onSkuDetailsQueried(list)
    }
}
