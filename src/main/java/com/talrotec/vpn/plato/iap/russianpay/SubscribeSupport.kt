package com.talrotec.vpn.plato.iap.russianpay

import app.storage.AppCacheStore
import com.talrotec.vpnbaselibrary.data.ApiCallStatus
import analytics.AppsFlyerLogger
import androidx.lifecycle.MutableLiveData
import app.device.ResponseWrapper
import app.device.UserSession
import app.device.VpnConfigStore
import app.iap.RestorePurchaseCallback
import app.json.GsonHolder
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import app.storage.ProductDetailsCache
import billing.BillingListener
import billing3.BillingCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData
import com.talrotec.vpnbaselibrary.data.RespTkfPackageData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import network.AuthApi
import okhttp3.RequestBody.Companion.toRequestBody

/** The helpers SubscribeViewModel names: the API in code form, the billing checks and the payment flags. */

/** Reply codes: the server's, and API_OFFLINE_CODE for a request that got no reply. */
object Api {
    const val API_SUCCESS_CODE = 200
    const val API_BAD_REQUEST_CODE = 40001
    const val API_TOO_MANY_REQUEST_CODE = 40004
    const val API_USER_BLOCK_CODE = 42001
    const val API_TOKEN_ERROR_CODE = 42002
    const val API_OFFLINE_CODE = -1
}

/** A reply with its code, message and data; [error] is set when no reply came. */
class ApiValue<T>(val code: Int, val msg: String?, val data: T?, val error: Throwable? = null) {
    inline fun result(success: (ApiValue<T>) -> Unit, failed: (String) -> Unit) {
        if (error == null) success(this) else failed(error.toString())
    }
}

/** Runs AuthApi calls and hands back their replies as [ApiValue]s. */
class ApiRepository private constructor() {
    /** The repository over its remote source, the API caller (ServiceFactory kind 7). */
    constructor(source: ApiCaller) : this()

    suspend fun <T> requestValue(call: suspend (AuthApi) -> app.net.Result<T?>): ApiValue<T> =
        when (val result = ApiCaller.callApi { call(this) }) {
            is OkResult -> ApiValue(Api.API_SUCCESS_CODE, result.msg, result.data)
            is BizError -> ApiValue(result.code, result.msg, null)
            is OtherError -> ApiValue(Api.API_OFFLINE_CODE, result.throwable.toString(), null, result.throwable)
        }

    fun getDeviceInfo(callback: (ApiValue<RespDeviceInfoData>) -> Unit) {
        scope.launch { callback(requestValue { it.send(emptyBody()) }) }
    }

    fun getTkfPackage(callback: (ApiValue<RespTkfPackageData>) -> Unit) {
        scope.launch { callback(requestValue { it.getTkfPackage(emptyBody()) }) }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        fun create() = ApiRepository()
        private fun emptyBody() = "{}".toRequestBody()
    }
}

fun AppsFlyerLogger.logEvent(name: String, map: Map<String, Any?>?) = logEvent2(name, map)

fun Any?.toJson(): String = GsonUtils.toJson(this)

object AppComponent {
    val moshi = Adapters

    /** The app's Moshi adapters, by class or by a type that no class names. */
    object Adapters {
        fun <T> adapter(type: Class<T>): JsonAdapter<T> = GsonHolder.gson.adapter(type)
        fun adapter(type: java.lang.reflect.Type): JsonAdapter<Any?> = GsonHolder.gson.adapter(type)
    }
}

/** The advertising id sent with a purchase to verify; no ads-identifier library is served, so none is known. */
object AppSetting {
    var googleGaid: String? = null
}

object Constant {
    /** The prefix of the app's Play product ids (talrotec.1m, talrotec.12m). */
    const val PRODUCT_BASES = "talrotec."
    val PURCHASE_VERIFY_LIST_TYPE = Types.newParameterizedType(List::class.java, PurchaseVerify::class.java)
}

/** One purchase as the verify request sends it. */
data class PurchaseVerify(
    @Json(name = "is_test") val isTest: Boolean,
    @Json(name = "package_name") val packageName: String?,
    @Json(name = "purchase_time") val purchaseTime: Long,
    @Json(name = "purchase_token") val purchaseToken: String?,
    val gaid: String?,
) {
    companion object {
        fun fromGooglePurchase(purchase: Purchase, gaid: String?) =
            PurchaseVerify(false, purchase.packageName, purchase.purchaseTime, purchase.purchaseToken, gaid)
    }
}

/** Newest purchase first. */
class PurchaseComparator : Comparator<Purchase> {
    override fun compare(a: Purchase, b: Purchase) = b.purchaseTime.compareTo(a.purchaseTime)
}

@Suppress("UNCHECKED_CAST")
fun PurchaseQueryCallback(continuation: CancellableContinuation<List<Purchase>>) =
    RestorePurchaseCallback(continuation as CancellableContinuation<Any?>)

object ProductLookup {
    fun find(productId: String) = ProductDetailsCache.getProductDetails(productId)
}

/** The Play prices of the two plans, from the cached product details. */
object CurrencyInfo {
    fun currency() = ProductLookup.find("talrotec.1m")?.priceCurrencyCode
        ?: ProductLookup.find("talrotec.12m")?.priceCurrencyCode
    fun price1m() = ProductLookup.find("talrotec.1m")?.let { it.priceAmountMicros / 1_000_000.0 }
    fun price12m() = ProductLookup.find("talrotec.12m")?.let { it.priceAmountMicros / 1_000_000.0 }
}

typealias PageEvent = ResponseWrapper<Boolean>

/** Page switches asked of the main screen. */
object PageEvents {
    val mainSettingEvent = MutableLiveData<PageEvent>()
}

/** Keeps a fresh device info where the app reads it. */
object DeviceCache {
    fun saveDeviceInfo(data: RespDeviceInfoData?) {
        data ?: return
        VpnConfigStore.deviceInfo = data
        VpnConfigStore.isLocalDeviceInfoLoaded = true
        AppCacheStore.saveApiCallStatus("api/v3/device/info", ApiCallStatus(true, VpnConfigStore.getCurrentTimeSeconds()))
    }
}

/** TinkOff payments are kept by the server: restoring them is fetching the device info again. */
object TkfRestoreHelper {
    suspend fun checkTkfRestore() {
        val value = ApiRepository.create().requestValue { it.send("{}".toRequestBody()) }
        if (value.code == Api.API_SUCCESS_CODE) {
            DeviceCache.saveDeviceInfo(value.data)
            UserSession.userInfoChanged.postValue(true)
        }
    }
}

/** Flags of the purchase being restored. */
object PayService {
    var isFallbackCheck = false
    var isRestore = false
    var purchaseTime = 0L
}

/** Connects the billing client and waits for the outcome (5 s at most with timeoutProtection). */
class PayHelper(private val context: android.content.Context) {
    suspend fun initBillingClientAsync(timeoutProtection: Boolean = false) = connect(true, timeoutProtection)

    suspend fun connect(reconnect: Boolean, timeoutProtection: Boolean): Int? {
        val connect = suspend {
            suspendCancellableCoroutine<Int> { continuation ->
                BillingCallback.getInstance().connect(context, reconnect, BillingListener {
                    if (continuation.isActive) continuation.resumeWith(Result.success(it.responseCode))
                })
            }
        }
        return if (timeoutProtection) withTimeoutOrNull(5000L) { connect() } else connect()
    }
}

object PayGuard {
    /** The billing client's state: OK once it is connected, else the code it failed with. */
    suspend fun queryGooglePayState(timeoutProtection: Boolean = false) =
        PayHelper(Utils.getApp()).connect(false, timeoutProtection)

    /**
     * What restoring [purchases] must do: ITEM_NOT_OWNED when none is the app's, 1 when the server
     * does not know the member yet, 2 when it does.
     */
    fun getType(purchases: List<Purchase>): Int = when {
        purchases.none { p -> p.products.any { it.startsWith(Constant.PRODUCT_BASES) } } ->
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED
        !UserSession.isPremium() -> 1
        else -> 2
    }
}
