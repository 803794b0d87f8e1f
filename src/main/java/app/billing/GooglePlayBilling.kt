package app.billing

import android.app.Activity
import android.content.Context
import app.billingcallbacks.PurchasesCallback
import app.state.BillingState
import app.storage.ProductDetailsCache
import billing3.BillingCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The Google Play purchase flow: its own billing client launches purchases and hears their
 * outcome; paid purchases go to the billing manager, which verifies and acknowledges them.
 */
object GooglePlayBilling : PurchasesUpdatedListener {

    @get:JvmName("instanceValue")
    val instance: GooglePlayBilling get() = this

    @JvmStatic
    fun getInstance(): GooglePlayBilling = this

    /** The response code of the last purchase, -1 while none has ended. */
    class PurchaseStatus {
        var responseCode = -1

        fun reset() {
            responseCode = -1
        }
    }

    val purchaseStatus = PurchaseStatus()

    private var client: BillingClient? = null
    private var context: Context? = null
    private var listener: PurchaseListener? = null

    /** Forgets the outcome of an earlier purchase before billing is set up again. */
    fun prepare() {
        purchaseStatus.reset()
    }

    /** Connects the purchase client; BillingState.initialized tells whether that worked. */
    @JvmStatic
    fun setup(context: Context) {
        this.context = context.applicationContext
        // A client that is connecting or connected is kept.
        if (client != null) return
        val created = BillingClient.newBuilder(context.applicationContext).setListener(this)
            .enablePendingPurchases().build()
        client = created
        created.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                BillingState.initialized = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                if (!BillingState.initialized && client === created) client = null
                BillingCallback.log("purchase client setup:${billingResult.responseCode}")
            }

            override fun onBillingServiceDisconnected() {
                BillingState.initialized = false
                if (client === created) client = null
            }
        })
    }

    /** Starts the store's purchase of [productId]; a flow that cannot start is told to [callback] at once. */
    @JvmStatic
    fun launchPurchase(activity: Activity, productId: String, callback: PurchaseListener) {
        listener = callback
        val details = ProductDetailsCache.getProductDetails(productId)?.productDetails
        val products = listOfNotNull(details).map {
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(it).build()
        }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(products).build()
        val result = client?.launchBillingFlow(activity, params)
            ?: BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing not set up")
        BillingCallback.log("launchPurchase $productId:${result.responseCode} # ${result.debugMessage}")
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseStatus.responseCode = result.responseCode
            callback.onPurchaseResult(result.responseCode, null)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        purchaseStatus.responseCode = billingResult.responseCode
        val ctx = context
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && ctx != null) {
            BillingCallback.getInstance().handlePurchases(ctx, purchases)
        }
        listener?.onPurchaseResult(billingResult.responseCode, purchases)
    }

    /** Drops the purchase client, so the next setup connects afresh. */
    @JvmStatic
    fun reset() {
        client?.endConnection()
        client = null
        purchaseStatus.reset()
    }

    /** Sets billing up again and has the billing manager handle the purchases the store holds. */
    @JvmStatic
    fun refresh(activity: Activity) {
        setup(activity)
        queryPurchases(activity)
    }

    fun queryPurchases(activity: Activity) {
        BillingCallback.getInstance().queryPurchases(activity, false, object : PurchasesCallback {
            override fun onInitFailed(error: String?) = BillingCallback.log("queryPurchases initFailed:$error")

            override fun onQueryFailed(error: String?) = BillingCallback.log("queryPurchases failed:$error")

            override fun onPurchasesQueried(purchaseList: ArrayList<Purchase>?) {}
        })
    }
}
