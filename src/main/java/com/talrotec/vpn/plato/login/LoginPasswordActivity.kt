/*
 * Handles the password step of email sign-in for the address passed in the "extraEmail" extra.
 * Click handlers either call AuthViewModel (doRegSign with the password, doSendCode for a one-time
 * code) or open the reset screen. The LiveData observers registered in initObserver react to the
 * results: on success the token is stored and the main screen opens; on failure an inline error or
 * a toast appears. The Continue button is enabled only while the password field is non-empty and
 * no error is showing, so updateContinueState runs again after every change to either.
 */
package com.talrotec.vpn.plato.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import app.ui.binding.ActivityLoginPasswordBinding
import app.device.ResponseWrapper
import app.device.UserSession
import app.ui2.MainActivityLauncher
import app.storage.AppCacheStore
import app.device.setClickListeners

class LoginPasswordActivity :
    BaseActivity<ActivityLoginPasswordBinding>(ActivityLoginPasswordBinding::inflate) {

    private val viewModel by viewModels<AuthViewModel>()

    /**
     * Set from the intent by updateEmail, both on create and on each new intent; empty when the
     * extra is absent.
     */
    private var email: String = ""

    companion object {
        private const val EXTRA_EMAIL = "extraEmail"
    }

    override fun initData(savedInstanceState: Bundle?) {
        initChildView()
        initObserver()
    }

    override fun onLazyClick() {
        setClickListeners(
            binding.ivBack,
            binding.tvForgotPassword,
            binding.tvContinue,
            binding.tvOneTimeCode
        ) { view ->
            when (view) {
                binding.ivBack -> finish()
                binding.tvForgotPassword -> handleForgotPassword()
                binding.tvContinue -> handleContinue()
                binding.tvOneTimeCode -> handleOneTimeCode()
            }
        }
    }

    /**
     * A new intent delivered to this existing instance replaces the email and clears any typed
     * password and error, so input typed for one address is not submitted for another.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that later reads of intent see the new extras.
        setIntent(intent)
        updateEmail(intent)
        resetInputState()
    }

    private fun initChildView() {
        binding.tvForgotPassword.paintFlags =
            binding.tvForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        updateEmail(intent)
        updateContinueState()
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The error must be hidden before updateContinueState runs; while the error is still
            // visible the button would stay disabled after the user edits the password.
            override fun afterTextChanged(editable: Editable?) {
                hidePasswordError()
                updateContinueState()
            }
        })
    }

    private fun handleForgotPassword() {
        val intent = Intent(this, ResetPasswordConfirmActivity::class.java)
        if (email.isNotEmpty()) {
            intent.putExtra(EXTRA_EMAIL, email)
        }
        // Mode 2 is passed as a raw value, and the receiving screen decides what it means.
        intent.putExtra(
            "extraMode",
            2
        )
        startActivity(intent)
    }

    private fun handleContinue() {
        // Ignores a click that arrives while the button is disabled, for example while an error is
        // shown.
        if (!binding.tvContinue.isEnabled) {
            return
        }
        // A password made only of spaces trims to empty and nothing is sent.
        val password = binding.etPassword.text.toString().trim()
        if (password.isEmpty()) {
            return
        }
        viewModel.doRegSign(email, password)
    }

    private fun handleOneTimeCode() {
        viewModel.doSendCode(email)
    }

    private fun initObserver() {
        viewModel.showLoadingLiveData.observe(this) { isShow ->
            if (isShow) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }
        // A response whose isExpired() is true takes the success path; any other response is shown
        // as an inline password error.
        viewModel.regSignLiveData.observe(this) { response ->
            if (response.isExpired()) {
                handleLoginSuccess(response.data)
            } else {
                showPasswordError(
                    viewModel.errorResponseMsg(
                        response.code,
                        response.msg,
                        this
                    )
                )
            }
        }
        // On success the code entry screen opens with SOURCE_LOGIN, and this screen stays open
        // behind it.
        viewModel.sendCodeLiveData.observe(this) { response ->
            if (response.isExpired()) {
                LoginVerifyCodeActivity.startVerifyCode(
                    LoginVerifyCodeActivity.SOURCE_LOGIN,
                    email,
                    this@LoginPasswordActivity
                )
            } else {
                // Falls back to a generic server error string when errorResponseMsg yields null.
                ToastUtils.showShort(
                    viewModel.errorResponseMsg(
                        response.code,
                        response.msg,
                        this
                    ) ?: getString(R.string.mg_server_error)
                )
            }
        }
    }

    /**
     * Selecting the field background draws the error state, and the button update disables
     * Continue until the user edits the password.
     */
    private fun showPasswordError(message: String?) {
        binding.viewPasswordEditBg.isSelected = true
        binding.tvPasswordError.text = message ?: getString(R.string.mg_password_error)
        binding.tvPasswordError.visibility = View.VISIBLE
        updateContinueState()
    }

    fun hidePasswordError() {
        if (binding.tvPasswordError.visibility != View.VISIBLE) {
            return
        }
        binding.viewPasswordEditBg.isSelected = false
        binding.tvPasswordError.visibility = View.GONE
    }

    private fun updateEmail(intent: Intent) {
        email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        binding.tvEmail.text = email
    }

    /**
     * canRegister is posted as true only when data, deviceInfo and setting are all present and the
     * flag is true; a null anywhere in the chain posts false.
     */
    private fun handleLoginSuccess(data: RespRegisterData?) {
        saveAuthData(data)
        UserSession.serverChanged.postValue(
            ResponseWrapper((data?.deviceInfo?.setting?.canRegister == true)),
        )
        with(MainActivityLauncher) { launchMainActivity() }
        UserSession.vipChanged.postValue(ResponseWrapper(true))
        finish()
    }

    /**
     * Clears the field, the error and the button state, leaving Continue disabled because the
     * field is now empty.
     */
    private fun resetInputState() {
        binding.etPassword.setText("")
        hidePasswordError()
        updateContinueState()
    }

    fun updateContinueState() {
        // This check uses the untrimmed length, so a field of spaces enables Continue even though
        // handleContinue then sends nothing.
        binding.tvContinue.isEnabled =
            binding.etPassword.text.toString().length > 0 && binding.tvPasswordError.visibility != View.VISIBLE
    }

    /**
     * A missing or empty token is skipped, so any previously saved token stays in place.
     */
    private fun saveAuthData(data: RespRegisterData?) {
        val token = data?.token
        if (!token.isNullOrEmpty()) {
            AppCacheStore.saveUserToken(token)
        }
    }
}
