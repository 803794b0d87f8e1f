/*
 * Once the billing client is ready, builds a product-details query with one entry per product id,
 * all under the same product type, and sends it asynchronously; ProductDetailsListener receives
 * the result. Init failures and a null client both go to resultCallback.onInitFailed.
 */
package billing3

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import app.billingcallbacks.BillingClientCallback
import app.billingcallbacks.ProductQueryCallback
import timber.log.Timber
import java.util.ArrayList

class ProductDetailsCallback(
    private val productIds: List<String>,
    private val productType: String?,
    private val resultCallback: ProductQueryCallback,
    private val billingHelper: BillingCallback,
    private val context: Context?
) : BillingClientCallback {

    override fun onInitFailed(s: String) {
        Timber.d("onInitFailed init billing client");
        resultCallback.onInitFailed(s)
    }

    override fun onClientReady(client: BillingClient?) {
        if (client != null) {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            // productType!! is only evaluated inside the loop, so a null type throws only when
            // there is at least one id; with an empty id list no entry is built.
            for (sku in productIds) {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(productType!!)
                        .build()
                )
            }
            val p3 = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            client.queryProductDetailsAsync(p3, ProductDetailsListener(billingHelper, context, resultCallback))
        } else {
            resultCallback.onInitFailed("init billing client return null");
            // A null context throws here, after the failure has already been reported.
            context!!
            BillingCallback.log("init billing client return null")
        }
    }
}
