package app.iap

import android.content.Context
import app.device.LiveEvent
import app.net.ApiCaller
import app.net.BizError
import app.net.NetworkError
import app.net.OkResult
import app.device.ResponseWrapper
import com.blankj.utilcode.util.y_2
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import coroutines.TaskScope
import httpclient.RequestPayload
import requests.ApiRequest

/**
 * Creates an order on the server and publishes the outcome through [model].
 */
class CreateOrderAction(
    val model: SubscribeViewModel,
    val paymentMethod: Int?,
    val context: Context?,
    val body: RequestPayload,
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val result = ApiCaller.request(ApiRequest(body, null, 13)) as ResponseWrapper
        // The loading flag is cleared as soon as the request returns, whatever the outcome.
        model.showLoadingLiveData.postValue(false)
        if (result is OkResult) {
            // A non-null paymentMethod overwrites the value in the response data before it is
            // published.
            if (paymentMethod != null) {
                (result.data as RespCreateOrderData).paymentMethod = paymentMethod
            }
            model.newCreateOrderLiveData.postValue(LiveEvent(result.data))
        } else if (result is BizError) {
            model.showCreateOrderErrorLiveData.postValue(LiveEvent(result.error))
        } else if (result is NetworkError) {
            if (context != null) {
                y_2.a(context.getString(R.string.mg_network_not_available_android))
            }
        }
    }
}
