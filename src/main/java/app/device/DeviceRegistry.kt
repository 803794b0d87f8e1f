package app.device

import app.net.ApiCaller
import app.net.OkResult
import app.storage.AppCacheStore
import com.blankj.utilcode.util.AppUtils
import com.talrotec.vpnbaselibrary.data.ApiCallStatus
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The device's registration with the API (api/v1/device/register) at start. */
object DeviceRegistry {
    /** Loads what is stored locally before the register call. */
    fun initialize() = VpnConfigStore.initialize(null)

    /** Registers the device; the reply's device info, node list and orders go to VpnConfigStore. */
    suspend fun register() {
        val body = JSONObject(mapOf("device_id" to VpnConfigStore.cachedUniqueId, "platform" to "android",
            "app_version" to AppUtils.getAppVersionName(), "language" to Locale.getDefault().language,
            "time_zone" to TimeZone.getDefault().id)).toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
        val result = ApiCaller.callApi { registerDevice(body) }
        if (result is OkResult) {
            VpnConfigStore.update(result.data as RespRegisterData?)
            // The reply's device info counts from now, as a device-info reply's does (HomeFragment ages its remainingTime).
            for (path in listOf("api/v1/device/register", "api/v3/device/info")) {
                AppCacheStore.saveApiCallStatus(path, ApiCallStatus(true, VpnConfigStore.getCurrentTimeSeconds()))
            }
            UserSession.deviceInfoChanged.postValue(true)
        }
    }
}

/**
 * Kind 0 (registered before): the start need not wait, so the latch is counted down first and the
 * register call refreshes the state. Kind 1 (first run): the latch is counted down once the call ends.
 */
fun DeviceRegisterCoroutine(latch: CountDownLatch, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    if (kind == 0) latch.countDown()
    try {
        DeviceRegistry.register()
    } finally {
        latch.countDown()
    }
}
