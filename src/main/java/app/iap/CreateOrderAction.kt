package app.iap

import android.content.Context
import app.device.ResponseWrapper as LiveEvent
import app.net.ApiCaller
import app.net.BizError
import app.net.OtherError as NetworkError
import app.net.OkResult
import app.device.ResponseWrapper
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import kotlinx.coroutines.CoroutineScope as TaskScope
import okhttp3.RequestBody as RequestPayload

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
        val result = ApiCaller.callApi { createOrder(body) }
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
            model.showCreateOrderErrorLiveData.postValue(LiveEvent(result.msg))
        } else if (result is NetworkError) {
            if (context != null) {
                ToastUtils.showShort(context.getString(R.string.mg_network_not_available_android))
            }
        }
    }
}
