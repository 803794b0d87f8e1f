/*
 * Runs one of several suspend bodies picked by the integer in api. Each body reads outerArg,
 * outerThis and callerScope through its own casts, so a caller must pair a code with values of the
 * types that branch expects, or run fails with ClassCastException. The public constructors fix
 * that pairing: the SubscribeViewModel one gives code 2, the single-function one gives 7, and the
 * other two take the code as kind. Network branches call ApiCaller and split its Result into
 * OkResult, BizError and OtherError. run returns Unit from most branches, a ChannelResult from
 * code 3 and the verify response from code 5.
 */
package app.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.device.DeviceRegisterCoroutine
import app.device.DeviceRegistry
import app.log.Logger
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import app.net.Result
import app.storage.AppCacheStore
import app.api.ServiceCallSuspend
import app.background.BackgroundJobCoroutine
import auth.delegating
import auth.AuthResult
import billing3.BillingCallback
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import com.talrotec.vpnbaselibrary.data.TkfCheckOrderRespData
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.AuthApi
import okhttp3.RequestBody
/**
 * Several coroutine bodies sharing one class; [api] selects which one [run] executes.
 */
class ViewModelCoroutine private constructor(
    val api: Int,
    var outerArg: Any?,
    var outerThis: Any?,
    val callerScope: Any?,
) {
    /**
     * Code 2 puts orderId in outerArg, the view model in outerThis and the request body in
     * callerScope.
     */
    constructor(model: SubscribeViewModel, orderId: String, body: RequestBody) : this(2, orderId, model, body)

    constructor(first: Any?, second: Any?, kind: Int) : this(kind, null, first, second)

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third)

    /**
     * Code 7 matches no numbered branch, so run takes the else branch, which calls this function
     * last.
     */
    constructor(function: Function0<*>) : this(7, null, null, function)

    @OptIn(InternalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope): Any? {
        // Any code without its own branch, such as 4, 6 or 7, lands in the else branch and runs
        // the device-register path.
        return when (api) {
            0 -> {
                val body = callerScope as RequestBody
                val key = outerArg as String?
                // Without a key the plain request is sent, otherwise the keyed one.
                val resp = if (key == null || key.length == 0) {
                    ApiCaller.callApi(ServiceCallSuspend(body, null, 1))
                } else {
                    ApiCaller.callApi(DeviceInfoFetcher(key, body, null, 0))
                } as Result<*>
                (outerThis as Function1<Result<*>, *>?)?.invoke(resp)
                // The callback has already received resp, so a Result of any other subtype reaches
                // it before this throws.
                if (resp !is BizError && resp !is OtherError && resp !is OkResult) {
                    throw NoWhenBranchMatchedException()
                }
                Unit
            }
            1 -> {
                val liveData = outerThis as MutableLiveData<AuthResult<Any?>>
                // The loading flag is cleared once the call returns, before any result is posted,
                // whatever the outcome.
                val resp = ApiCaller.callApi { delegating(callerScope as suspend AuthApi.() -> Result<Any?>) } as Result<*>
                (outerArg as AuthViewModel).showLoadingLiveData.postValue(false)
                // Success posts code -800 with data and message, and a business error posts its
                // own code with no data. Other errors only show a toast and leave liveData
                // untouched.
                when (resp) {
                    is OkResult -> liveData.postValue(AuthResult(-800, resp.data, resp.msg))
                    is BizError -> liveData.postValue(AuthResult(resp.code, null, resp.msg))
                    is OtherError -> ToastUtils.showShort(Utils.getApp().getString(R.string.mg_network_not_available_android))
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            2 -> {
                val orderId = outerArg as String
                val vm = outerThis as SubscribeViewModel
                val resp = ApiCaller.callService(
                    AuthApi::class.java,
                    true,
                    ServiceCallSuspend(callerScope as RequestBody, null, 14)
                ) as Result<*>
                Logger.log("SubscribeViewModel checkOrder $resp")
                when (resp) {
                    is OkResult -> {
                        val data = resp.data
                        val orderStatus = (data as TkfCheckOrderRespData).orderStatus
                        // Status 0 publishes the order and status 1 calls productCheckOrder again.
                        // Any other status, such as 2 or -1, goes to repeatRequest.
                        if (orderStatus == 0) {
                            vm.productCheckOrderLiveData.postValue(data)
                        } else if (orderStatus == 1) {
                            vm.productCheckOrder(orderId)
                        } else {
                            vm.repeatRequest(orderId)
                        }
                    }
                    is BizError -> {
                        vm.repeatRequest(orderId)
                    }
                    is OtherError -> {
                        // A cancelled call is only logged, so a cancelled job does not reach
                        // repeatRequest. Other failures go there just like a business error.
                        if (resp.throwable is CancellationException) {
                            Logger.log("This is a JobCancellationException.")
                        } else {
                            vm.repeatRequest(orderId)
                        }
                    }
                }
                Unit
            }
            3 -> {
                val channel = outerThis as SendChannel<Any?>
                // runCatching turns a failed send, for example on a closed channel, into
                // ChannelResult.closed carrying the cause instead of throwing.
                val sent = runCatching { channel.send(callerScope) }
                if (sent.isFailure) {
                    ChannelResult.closed<Unit>(sent.exceptionOrNull())
                } else {
                    ChannelResult.success(Unit)
                }
            }
            5 -> {
                val purchase = outerArg as Purchase
                val billingScope = BillingCallback.getInstance().scope
                // Verification runs on the billing scope with Dispatchers.IO, and this coroutine
                // suspends on await until it finishes. Its result is cast to
                // GooglePayVerifyRespData.
                val data = billingScope.async(
                    Dispatchers.IO,
                    block = { BackgroundJobCoroutine(3, purchase).run() }
                ).await() as GooglePayVerifyRespData
                // Result 1 or 2 means the purchase was accepted by the server.
                if (data.result == 1 || data.result == 2) {
                    (outerThis as BillingCallback).onPurchase(callerScope as Context, purchase)
                }
                // The response is returned whether or not onPurchase ran.
                data
            }
            else -> {
                val function = callerScope as Function0<*>
                // Registers the device, waits up to 10 s, then always runs the callback on the main thread.
                try {
                    try {
                        DeviceRegistry.initialize()
                        val latch = CountDownLatch(1)
                        // The cached status of the register call picks the kind given to
                        // DeviceRegisterCoroutine: 0 when that call succeeded before, 1 otherwise.
                        // Both kinds get the same latch.
                        if (AppCacheStore.getApiCallStatus("api/v1/device/register").isSuccess) {
                            scope.launch(block = DeviceRegisterCoroutine(latch, null, 0))
                        } else {
                            scope.launch(block = DeviceRegisterCoroutine(latch, null, 1))
                        }
                        // The boolean from await is ignored, so a 10 s timeout proceeds the same
                        // way as a released latch.
                        latch.await(10L, TimeUnit.SECONDS)
                    } catch (e: Exception) {
                        // Only Exception is caught here. An Error still passes through the finally
                        // below before it propagates.
                        e.printStackTrace()
                    }
                } finally {
                    withContext(Dispatchers.Main) { function() }
                }
                Unit
            }
        }
    }
}
