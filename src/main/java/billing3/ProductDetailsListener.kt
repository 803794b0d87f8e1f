/*
 * Forwards the result of a product-details query. Response code 0 passes the whole list to
 * resultCallback.onSkuDetailsQueried, and any other code becomes one onError message built from
 * the code and the debug text.
 */
package billing3

import android.content.Context
import app.billingcallbacks.ProductQueryCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Hands the product details a query returns to [resultCallback], or the failure as an error.
 */
class ProductDetailsListener(
    private val billingHelper: BillingCallback,
    private val context: Context?,
    private val resultCallback: ProductQueryCallback
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val code = billingResult.responseCode
        // An OK response with an empty list still goes to onSkuDetailsQueried, so receivers must
        // cope with zero items.
        if (code == 0) {
            BillingCallback.log("queryProductDetails OK: ${productDetailsList.size}")
            resultCallback.onSkuDetailsQueried(productDetailsList)
        } else {
            // Code 6 with debug text "x" gives "queryProductDetails error:6 # x", which is logged
            // and sent to onError.
            val message = "queryProductDetails error:$code # ${billingResult.debugMessage}"
            BillingCallback.log(message)
            resultCallback.onError(message)
        }
    }
}
