package app.iap

import app.background.BackgroundJobCoroutine
import billing3.BillingCallback
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.Utils
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Verifies one purchase with the server (the verify step of VerifyPurchasesAction, written from
 * androidx/lifecycle/l_2.kt branch 7). Results 1 and 2 hand the purchase to the billing manager to
 * acknowledge; result 1 also sends the subscribe event. The reply is returned whatever its result.
 */
class VerifyPurchaseStep(
    private val purchase: Any?,
    private val model: Any?,
    unused: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val purchase = purchase as Purchase
        val verifyRespData = withContext(Dispatchers.IO) {
            BackgroundJobCoroutine(3, purchase).run()
        } as GooglePayVerifyRespData
        val result = verifyRespData.result
        if (result == 1 || result == 2) {
            BillingCallback.getInstance().onPurchase(Utils.getApp(), purchase)
        }
        if (result == 1) {
            (model as SubscribeViewModel).sendAFSubscribeEvent(purchase.a().firstOrNull())
        }
        return verifyRespData
    }
}
