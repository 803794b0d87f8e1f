/*
 * Backs the email sign-in, sign-up and find-password flows. Each request method turns on loading,
 * serializes a string map to a JSON body and launches pairRequest on the IO dispatcher.
 * pairRequest turns loading off and posts the outcome as a code/text pair on that flow's LiveData.
 * errorResponseMsg then turns a server error code into a localized message.
 */
package com.talrotec.vpn.plato.login.compatible

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.json.GsonHolder
import com.squareup.moshi.Types
import okhttp3.RequestBody.Companion.toRequestBody

import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import app.api.ServiceCallSuspend
import app.device.UserSession
import app.device.VpnConfigStore
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import com.blankj.utilcode.util.ToastUtils
import okhttp3.RequestBody

import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignViewModel : BaseViewModel() {

    companion object {
        /**
         * Code posted as the pair's first element when the call succeeds; an observer can tell
         * success from the server's error codes by comparing against it.
         */
        const val RESPONSE_SUCCESS = -800
    }

    /**
     * True is posted before the launch and false once the call returns, whatever its result, so an
     * error never leaves loading on.
     */
    val showLoadingLiveData by lazy { MutableLiveData<Boolean>() }

    val signInLiveData by lazy { MutableLiveData<Pair<Int, String>>() }

    val signUpLiveData by lazy { MutableLiveData<Pair<Int, String>>() }

    val findPasswordLiveData by lazy { MutableLiveData<Pair<Int, String>>() }

    fun doSignIn(username: String, password: String) {
        showLoadingLiveData.postValue(true)
        // Each digest byte is formatted as two lowercase hex digits, so the 16-byte MD5 digest
        // yields 32 characters; byte -1 becomes "ff".
        val parmsMap = mapOf(
            "email" to username,
            // the password is sent as its hex-encoded MD5 digest
            "password" to MessageDigest.getInstance("MD5")
                .digest(password.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        )
        val json = GsonHolder.serialAdapter(parmsMap).toJson(parmsMap)
        // No media type is passed, so the body carries no content type header value.
        val requestBody = json.toRequestBody()
        viewModelScope.launch(Dispatchers.IO) {
            pairRequest(signInLiveData, requestBody, 10)
        }
    }

    /**
     * Alias of doSignIn with identical behaviour.
     */
    fun requestSignInReq(username: String, password: String) = doSignIn(username, password)

    fun requestSignUpReq(username: String) = doSignUp(username)

    fun doSignUp(username: String) {
        showLoadingLiveData.postValue(true)
        val parmsMap = mapOf(
            "email" to username
        )
        val json = GsonHolder.serialAdapter(parmsMap).toJson(parmsMap)
        val requestBody = json.toRequestBody()
        viewModelScope.launch(Dispatchers.IO) {
            pairRequest(signUpLiveData, requestBody, 11)
        }
    }

    fun doFindPassword(username: String) {
        showLoadingLiveData.postValue(true)
        val parmsMap = mapOf(
            "email" to username
        )
        val json = GsonHolder.serialAdapter(parmsMap).toJson(parmsMap)
        val requestBody = json.toRequestBody()
        viewModelScope.launch(Dispatchers.IO) {
            pairRequest(findPasswordLiveData, requestBody, 6)
        }
    }

    /**
     * Sends [body] to the API call [kind] (10 sign in, 11 sign up, 6 find password) and posts
     * Pair(code, text): RESPONSE_SUCCESS with the token (sign in) or the server's message, or the
     * server's error code and message. A sign-in reply's device info is kept.
     */
    private suspend fun pairRequest(liveData: MutableLiveData<Pair<Int, String>>, body: RequestBody, kind: Int) {
        val result = ApiCaller.callApi(ServiceCallSuspend(body, null, kind))
        showLoadingLiveData.postValue(false)
        when (result) {
            is OkResult -> {
                // Only a reply whose data is RespRegisterData stores config and signals a user
                // info change; other replies leave the stored state untouched.
                val data = result.data as? RespRegisterData
                if (data != null) {
                    VpnConfigStore.update(data)
                    UserSession.userInfoChanged.postValue(true)
                }
                // Text falls back from token to message to "", so a successful sign-up with
                // message "sent" and no RespRegisterData posts Pair(RESPONSE_SUCCESS, "sent").
                liveData.postValue(Pair(RESPONSE_SUCCESS, data?.token ?: result.msg ?: ""))
            }
            is BizError -> liveData.postValue(Pair(result.code, result.msg ?: ""))
            is OtherError -> ToastUtils.showShort(com.blankj.utilcode.util.Utils.getApp().getString(R.string.mg_network_not_available_android))
        }
    }

    /**
     * Known codes are swapped for string resources; any other code returns msg unchanged,
     * including null, so 12345 with "x" gives "x".
     */
    fun errorResponseMsg(code: Int, msg: String?, context: Context): String? {
        var errorMsg: String? = msg
        when (code) {
            40001 -> {
                errorMsg = context.getString(R.string.mg_params_check_error)
            }
            42001 -> {
                errorMsg = context.getString(R.string.mg_not_allowed_sign_up)
            }
            42002 -> {
                errorMsg = context.getString(R.string.mg_error_email_exists)
            }
            43001 -> {
                errorMsg = context.getString(R.string.mg_error_valid_email)
            }
            43002 -> {
                errorMsg = context.getString(R.string.mg_password_error)
            }
            50000 -> {
                errorMsg = context.getString(R.string.mg_server_error)
            }
        }
        return errorMsg
    }

}

/**
 * Builds a fresh adapter on every call; all three request methods use it.
 */
private fun GsonHolder.serialAdapter(map: Map<String, String>) =
    moshi().adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
