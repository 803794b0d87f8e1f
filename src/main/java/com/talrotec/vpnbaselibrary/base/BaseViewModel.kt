package com.talrotec.vpnbaselibrary.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ServiceCallSuspend
import app.device.UserSession
import app.device.VpnConfigStore
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import app.storage.AppCacheStore
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import java.util.Collections
import okhttp3.RequestBody

/**
 * The view models' shared account calls (sign in, sign up code, password reset code, sign out) and
 * the paths blocked while their request runs.
 */
open class BaseViewModel : ViewModel() {
    private val blockedPaths = Collections.synchronizedSet(HashSet<String>())

    fun checkLoggedIn() = UserSession.isLoggedIn()
    fun checkPurchased() = UserSession.isPremium()

    /** True once the device's member state (its device info) is in. */
    fun isSubscriptionLoaded() = VpnConfigStore.isLocalDeviceInfoLoaded

    /** True while the membership is premium. */
    fun isPremiumActive() = UserSession.isPremium()

    /** True when [path] is already running; otherwise blocks it until clearBlockPath. */
    fun isBlocked(path: String) = !blockedPaths.add(path)
    fun clearBlockPath(path: String) { blockedPaths.remove(path) }

    /** Signs in; on success the token and the reply's device info are kept. Posts the reply's message. */
    suspend fun signInRequest(liveData: MutableLiveData<String>, body: RequestBody) {
        val result = ApiCaller.callApi(ServiceCallSuspend(body, null, 10))
        if (result is OkResult) (result.data as RespRegisterData?)?.let {
            AppCacheStore.saveUserToken(it.token)
            VpnConfigStore.update(it)
            UserSession.userInfoChanged.postValue(true)
        }
        post(liveData, result)
    }

    suspend fun signUpRequest(liveData: MutableLiveData<String>, body: RequestBody) =
        post(liveData, ApiCaller.callApi(ServiceCallSuspend(body, null, 11)))

    suspend fun findPasswordRequest(liveData: MutableLiveData<String>, body: RequestBody) =
        post(liveData, ApiCaller.callApi(ServiceCallSuspend(body, null, 6)))

    /** Signs out on the server; the local token goes once the server agrees. */
    suspend fun logoutRequest(showLoadingLiveData: MutableLiveData<Boolean>, context: Context) {
        val result = ApiCaller.callApi(ServiceCallSuspend(okhttp3.RequestBody.create(null, "{}"), null, 4))
        when (result) {
            is OkResult -> UserSession.signOut()
            is BizError -> ToastUtils.showShort(result.msg)
            is OtherError -> ToastUtils.showShort(context.getString(R.string.mg_network_not_available_android))
        }
        showLoadingLiveData.postValue(false)
    }

    private fun post(liveData: MutableLiveData<String>, result: app.net.Result<*>) {
        when (result) {
            is OkResult -> liveData.postValue(result.msg ?: "")
            is BizError -> liveData.postValue(result.msg)
            is OtherError -> ToastUtils.showShort(com.blankj.utilcode.util.Utils.getApp().getString(R.string.mg_network_not_available_android))
        }
    }
}
