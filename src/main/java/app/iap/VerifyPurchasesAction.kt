/*
 * Verifies a batch of billing purchases concurrently while a loading text is shown, then hides it.
 * Only when every response carries the success code does it post true to the verify LiveData;
 * otherwise it calls updateDeviceInfo with the same type.
 */
package app.iap

import app.iap.VerifyPurchaseStep
import androidx.lifecycle.viewModelScope
import app.device.ResponseWrapper
import com.android.billingclient.api.Purchase
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import logging.Logger2

/**
 * Verifies every purchase in parallel, then either reports the result or updates the device info.
 */
class VerifyPurchasesAction(
    val type: Int,
    val model: SubscribeViewModel,
    val purchases: List<Purchase>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        if (type == 1) {
            // Type 1 shows the payment-processing text; other types post 0 in place of a string
            // resource.
            model.showLoadingTextLiveData.postValue(Pair(true, R.string.mg_payment_processing_key))
        } else {
            model.showLoadingTextLiveData.postValue(Pair(true, 0))
        }
        // Each verification runs as async in the view model's own scope, not the given one;
        // awaitAll resumes once all of them finish, or fails with the first exception.
        val deferreds = purchases.map { purchase ->
            model.viewModelScope.async(block = VerifyPurchaseStep(purchase, model, null, 7))
        }
        val responses = deferreds.awaitAll() as List<*>
        Logger2.tag("iap").log("getGooglePayVerifyRespData: verify finish $responses")
        model.showLoadingTextLiveData.postValue(Pair(false, null))
        // A result code of 111 marks a response as successful
        val successResponses = responses.filter { (it as GooglePayVerifyRespData).result == 111 }
        Logger2.tag("iap").log("getGooglePayVerifyRespData: successResponses:$successResponses")
        // An empty purchase list gives zero of zero and counts as all succeeded; with three
        // purchases and two successes, updateDeviceInfo runs instead.
        if (successResponses.size == purchases.size) {
            model.showVerifyErrorLiveData.postValue(ResponseWrapper(true))
        } else {
            model.updateDeviceInfo(type)
        }
    }
}
