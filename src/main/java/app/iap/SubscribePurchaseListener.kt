package app.iap

import androidx.lifecycle.viewModelScope
import app.billing.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * Told how a Play purchase launched from the subscribe screen ended: bought plans go to the server
 * to verify (VerifyPurchasesAction, verify type 1); any other outcome is posted as the purchase state.
 * [code] tells the monthly launch (0) from the yearly one (21) in the log.
 */
class SubscribePurchaseListener(private val fragment: SubscribeFragment, private val code: Int = 0) : PurchaseListener {
    override fun onPurchaseResult(responseCode: Int, purchases: List<Purchase>?) {
        Logger2.tag("iap").log("purchase $code result $responseCode ${purchases?.size}")
        val model = fragment.subscribeViewModel
        if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            model.viewModelScope.launch(block = VerifyPurchasesAction(1, model, purchases))
        } else {
            model.purchaseState.postValue(responseCode)
        }
    }
}
