package app.iap

import androidx.lifecycle.viewModelScope
import app.billing.PurchaseListener
import app.dialog.OkDialogFragment
import com.talrotec.vpn.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * Told how a Play purchase launched from the subscribe screen ended: bought plans go to the server
 * to verify (VerifyPurchasesAction, verify type 1); a cancel ends quietly, any other outcome shows why.
 * [code] tells the monthly launch (0) from the yearly one (21) in the log.
 */
class SubscribePurchaseListener(private val fragment: SubscribeFragment, private val code: Int = 0) : PurchaseListener {
    override fun onPurchaseResult(responseCode: Int, purchases: List<Purchase>?) {
        Logger2.tag("iap").log("purchase $code result $responseCode ${purchases?.size}")
        val model = fragment.subscribeViewModel
        if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            model.viewModelScope.launch(block = VerifyPurchasesAction(1, model, purchases))
        } else if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            // Play's codes would read as verify types on purchaseState (1 cancelled = 1 bought), so
            // a failed launch tells the user here that Play could not make the purchase.
            fragment.context?.let { context ->
                runCatching {
                    OkDialogFragment().apply { message = context.getString(R.string.mg_google_play_check_android) }
                        .show(fragment.childFragmentManager, "purchaseResult")
                }
            }
        }
    }
}
