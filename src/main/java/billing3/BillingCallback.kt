/*
 * Keeps a Play Billing client and routes every query through connect, which hands each caller a
 * ready client. Callers that arrive while setup is running are queued in waiting, and the setup
 * result drains that queue once, telling each callback success or failure. Product and purchase
 * queries wrap their callbacks in ProductDetailsCallback and InAppQueryCallback, which receive the
 * client. Purchases are acknowledged on the IO scope through PurchaseAcknowledger. Instances come
 * from the companion's provider.
 */
package billing3

import android.content.Context
import app.billingcallbacks.BillingClientCallback
import app.billingcallbacks.ProductQueryCallback
import app.billingcallbacks.PurchasesCallback
import billing.BillingListener
import billing.BillingOutcome
import billing.PurchaseAcknowledger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import provider.BillingProvider
import timber.log.Timber

/**
 * The billing manager: keeps one Play Billing client, connects it on demand and runs the product
 * and purchase queries through it.
 */
class BillingCallback private constructor() : PurchasesUpdatedListener {

    /**
     * SupervisorJob keeps one failed acknowledgement from cancelling the scope, so other launched
     * purchases still run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The connected billing client, null until a connection is ready. */
    var client: BillingClient? = null
        private set
    /**
     * connecting and waiting change only under this instance's lock. connecting stays true from
     * the first connect until setup finishes, so this code never has two startConnection calls in
     * flight.
     */
    private var connecting = false
    private val waiting = ArrayList<BillingClientCallback>()

    /**
     * Hands [callback] a ready client; callers that come while the connection is being set up
     * wait for it.
     */
    fun connect(context: Context, callback: BillingClientCallback) {
        synchronized(this) {
            val ready = client
            // A client that is stored but no longer ready falls through to a fresh connection. The
            // ready callback runs while the lock is held.
            if (ready != null && ready.isReady) {
                callback.onClientReady(ready)
                return
            }
            // The callback is queued before the connecting check, so a second caller during setup
            // waits for the same result and does not start another connection.
            waiting.add(callback)
            if (connecting) return
            connecting = true
        }
        // The application context is used so the client does not hold on to an activity. Building
        // and starting happen outside the lock.
        val created = BillingClient.newBuilder(context.applicationContext).setListener(this)
            .enablePendingPurchases().build()
        created.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val ok = billingResult.responseCode == 0
                log("startConnection:${billingResult.responseCode}")
                // The queue is copied and cleared under the lock, and the callbacks run after the
                // lock is released. A callback that calls connect again either finds the new
                // client or starts a fresh round.
                val callbacks = synchronized(this@BillingCallback) {
                    connecting = false
                    // On failure the client stays null, so the next connect builds a new client. A
                    // nonzero code such as 3 fails every queued callback with a message carrying 3
                    // and the debug text.
                    client = if (ok) created else null
                    ArrayList(waiting).also { waiting.clear() }
                }
                for (each in callbacks) {
                    if (ok) each.onClientReady(created)
                    else each.onInitFailed("billing setup failed:${billingResult.responseCode} # ${billingResult.debugMessage}")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only the client reference is dropped; no callback is told, and the next connect
                // builds a fresh client.
                synchronized(this@BillingCallback) { client = null }
                log("onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Connects (dropping the current client first when [reconnect] is set) and tells [listener] the
     * outcome.
     */
    fun connect(context: Context, reconnect: Boolean, listener: BillingListener) {
        // The current client is ended only when no setup is running, so a reconnect during setup
        // joins that setup instead of cancelling it.
        if (reconnect) {
            synchronized(this) {
                if (!connecting) {
                    client?.endConnection()
                    client = null
                }
            }
        }
        connect(context, object : BillingClientCallback {
            // Every setup failure is reported as SERVICE_UNAVAILABLE; the real response code
            // survives only inside the message.
            override fun onInitFailed(string: String) = listener.onResult(BillingOutcome(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, string))

            override fun onClientReady(client: BillingClient?) = listener.onResult(BillingOutcome(BillingClient.BillingResponseCode.OK, null))
        })
    }

    fun queryProductDetails(context: Context, productIds: List<String>, productType: String?, callback: ProductQueryCallback) {
        connect(context, ProductDetailsCallback(productIds, productType, callback, this, context))
    }

    /**
     * With [includeSubs] the purchases go to [callback]; otherwise they are handled here.
     */
    fun queryPurchases(context: Context, includeSubs: Boolean, callback: PurchasesCallback) {
        connect(context, InAppQueryCallback(callback, this, context, includeSubs))
    }

    fun handlePurchases(context: Context, purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Each purchase gets its own coroutine on the IO dispatcher, so a slow or failing
            // acknowledgement does not hold up the others.
            scope.launch { onPurchase(context, purchase) }
        }
    }

    /**
     * Acknowledges a purchase the store has not yet seen acknowledged.
     */
    fun onPurchase(context: Context, purchase: Purchase) {
        log("onPurchase ${purchase.products}")
        // Acknowledged purchases are skipped. If client is null here, no acknowledgement is sent.
        if (purchase.isAcknowledged) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client?.acknowledgePurchase(params, PurchaseAcknowledger(this, context)::onAcknowledgeResult)
    }

    /**
     * Updates are only logged here; purchases delivered to this listener are not passed to
     * handlePurchases.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        log("onPurchasesUpdated:${billingResult.responseCode}")
    }

    companion object {
        @JvmStatic
        val provider = BillingProvider { BillingCallback() }

        @JvmStatic
        fun getInstance(): BillingCallback = provider.get()

        /**
         * instance and getInstance both read provider, so Kotlin and Java callers reach the same
         * supplier.
         */
        val instance: BillingCallback @JvmName("instance") get() = provider.get()

        @JvmStatic
        fun log(message: String) {
            Timber.tag("iap").d(message)
        }
    }
}
