package com.talrotec.vpnbaselibrary.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ServiceCallSuspend
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import auth.AuthResult
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.squareup.moshi.Types
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.AccountStatusData
import com.talrotec.vpnbaselibrary.data.CheckCodeData
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import x5.JsonAdapterUtils

/**
 * The email sign-in calls of the login screens and the account page. Each reply is posted as an
 * AuthResult: code -800 (isExpired) on success, the server's code and message on a business error;
 * a failed call shows the network error instead.
 */
class AuthViewModel : BaseViewModel() {

    val showLoadingLiveData by lazy { createLoginState() }
    val regSignLiveData by lazy { createAuthRepository() }
    val sendCodeLiveData by lazy { createUserRepository() }
    val verifyCodeLiveData by lazy { createTokenStore() }
    val resetPasswordLiveData by lazy { MutableLiveData<AuthResult<RespRegisterData>>() }
    val accountStatusLiveData by lazy { MutableLiveData<AuthResult<AccountStatusData>>() }

    /** Asks whether the email has an account (status 0 or none: no account, 1: with password, 2: without). */
    fun doAccountStatus(email: String) = request(mapOf("email" to email), 5, accountStatusLiveData)

    /** Registers or signs in with a password (sent as its MD5 hex digest) or with an emailed code. */
    fun doRegSign(email: String, password: String? = null, code: String? = null) {
        val body = linkedMapOf("email" to email)
        password?.let { body["password"] = md5(it) }
        code?.let { body["code"] = it }
        request(body, 7, regSignLiveData)
    }

    fun doSendCode(email: String) = request(mapOf("email" to email), 9, sendCodeLiveData)

    fun doVerifyCode(email: String, code: String) =
        request(mapOf("email" to email, "code" to code), 12, verifyCodeLiveData)

    /**
     * Sets a new password authorised by a secret key (or the user's token): a reset (reset_password) signs
     * the account out everywhere; adding one to a signed-in account ([add], set_password) keeps its sessions.
     */
    fun doResetPassword(token: String, password: String, add: Boolean = false) =
        request(mapOf("secret_key" to token, "password" to md5(password)), if (add) 13 else 8, resetPasswordLiveData)

    fun errorResponseMsg(code: Int, msg: String?, context: Context): String? = when (code) {
        40001 -> context.getString(R.string.mg_params_check_error)
        42001 -> context.getString(R.string.mg_not_allowed_sign_up)
        42002 -> context.getString(R.string.mg_error_email_exists)
        43001 -> context.getString(R.string.mg_error_valid_email)
        43002 -> context.getString(R.string.mg_password_error)
        50000 -> context.getString(R.string.mg_server_error)
        else -> msg
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> request(body: Map<String, String>, kind: Int, liveData: MutableLiveData<AuthResult<T>>) {
        showLoadingLiveData.postValue(true)
        val requestBody = JsonAdapterUtils.toJsonBody(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), body, "toJson(...)"
        )
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiCaller.callApi(ServiceCallSuspend(requestBody, null, kind))
            showLoadingLiveData.postValue(false)
            when (result) {
                is OkResult<*> -> liveData.postValue(AuthResult(-800, result.data as T?, result.msg))
                is BizError -> liveData.postValue(AuthResult(result.code, null, result.msg))
                is OtherError -> ToastUtils.showShort(Utils.getApp().getString(R.string.mg_network_not_available_android))
            }
        }
    }

    private fun md5(text: String): String = MessageDigest.getInstance("MD5")
        .digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    companion object {
        /** The LiveDatas of this model (account.ProviderFactory kinds 25-27 and its default). */
        @JvmStatic
        fun createAuthRepository() = MutableLiveData<AuthResult<RespRegisterData>>()

        @JvmStatic
        fun createUserRepository() = MutableLiveData<AuthResult<Any?>>()

        @JvmStatic
        fun createTokenStore() = MutableLiveData<AuthResult<CheckCodeData>>()

        @JvmStatic
        fun createLoginState() = MutableLiveData<Boolean>()
    }
}
