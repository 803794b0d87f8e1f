/*
 * Runs the create-order request in a coroutine and turns its result into LiveData events on the
 * subscribe view model. Success posts the order data, a business error posts the server message,
 * and any other error shows a short network toast.
 */
package app.iap

import android.content.Context
import app.net.ApiCaller
import app.net.BizError
import app.net.OtherError
import app.net.OkResult
import app.device.ResponseWrapper
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody
/**
 * Creates an order on the server and publishes the outcome through [model].
 */
class CreateOrderAction(
    val model: SubscribeViewModel,
    val paymentMethod: Int?,
    val context: Context?,
    val body: RequestBody,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = ApiCaller.callApi { createOrder(body) }
        // Loading is cleared before branching, so it is hidden for every outcome, including a
        // result of none of the three handled types.
        model.showLoadingLiveData.postValue(false)
        if (result is OkResult) {
            // The chosen payment method is written onto the returned order, so observers of
            // newCreateOrderLiveData can read it; a null method leaves that field as returned.
            if (paymentMethod != null) {
                (result.data as RespCreateOrderData).paymentMethod = paymentMethod
            }
            model.newCreateOrderLiveData.postValue(ResponseWrapper(result.data))
        } else if (result is BizError) {
            model.showCreateOrderErrorLiveData.postValue(ResponseWrapper(result.msg))
        } else if (result is OtherError) {
            // Without a context no message can be resolved, so a network failure then passes
            // silently.
            if (context != null) {
                ToastUtils.showShort(context.getString(R.string.mg_network_not_available_android))
            }
        }
    }
}
