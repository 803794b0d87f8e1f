/*
 * Handles entry of an emailed verification code for four flows chosen by the "extraSource" extra:
 * register, login, reset password and add password. Register and login submit the code through
 * doRegSign and store the returned token on success. Reset and add-password submit through
 * doVerifyCode and forward the returned secret key to SetPasswordActivity. A 60-second
 * CountDownTimer keeps the resend action hidden while it runs; it starts when the screen opens and
 * again after each successful resend. Continue is enabled only when the trimmed code has at least
 * four characters and no error is showing, and every path that changes either of these calls
 * updateContinueState.
 */
package com.talrotec.vpn.plato.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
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
import app.ui.binding.ActivityLoginVerifyCodeBinding
import app.device.ResponseWrapper
import app.device.UserSession
import app.ui2.MainActivityLauncher
import app.storage.AppCacheStore
import app.device.setClickListeners

class LoginVerifyCodeActivity :
    BaseActivity<ActivityLoginVerifyCodeBinding>(ActivityLoginVerifyCodeBinding::inflate) {

    private val viewModel by viewModels<AuthViewModel>()

    private var email: String = ""

    /**
     * Defaults to SOURCE_LOGIN when the extra is missing. With any value other than the four
     * SOURCE constants, both Continue and a verify success do nothing.
     */
    private var source: Int = SOURCE_LOGIN

    /**
     * Kept so that a restart or onDestroy can cancel the running timer.
     */
    private var resendTimer: CountDownTimer? = null

    companion object {
        private const val EXTRA_EMAIL = "extraEmail"
        private const val EXTRA_SOURCE = "extraSource"
        private const val RESEND_COUNTDOWN_MILLIS = 60_000L
        private const val COUNTDOWN_INTERVAL_MILLIS = 1_000L
        /**
         * A minimum trimmed length, not an exact one: a five-character code also enables Continue.
         */
        private const val VERIFY_CODE_LENGTH = 4

        const val SOURCE_REGISTER = 1
        const val SOURCE_LOGIN = 2
        const val SOURCE_RESET_PASSWORD = 3
        const val SOURCE_ADD_PASSWORD = 4

        /**
         * Callers pass one of the SOURCE constants; LoginPasswordActivity passes SOURCE_LOGIN.
         */
        fun startVerifyCode(source: Int, email: String, context: Context) {
            context.startActivity(
                Intent(context, LoginVerifyCodeActivity::class.java)
                    .putExtra(EXTRA_EMAIL, email)
                    .putExtra(EXTRA_SOURCE, source)
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initChildView()
        initObserver()
    }

    override fun onLazyClick() {
        setClickListeners(
            binding.ivBack,
            binding.tvContinue,
            binding.tvInlineAction
        ) { view ->
            when (view) {
                binding.ivBack -> finish()
                binding.tvContinue -> handleContinue()
                binding.tvInlineAction -> handleInlineAction()
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the views after the activity is
        // destroyed.
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroy()
    }

    private fun initChildView() {
        email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        source = intent.getIntExtra(EXTRA_SOURCE, SOURCE_LOGIN)
        binding.tvEmail.text = email
        updateContinueState()
        // The countdown starts at once, so the resend action stays hidden and disabled for the
        // first 60 seconds on this screen.
        startResendCountdown()
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same order as on the password screen: the error is hidden first so the button can
            // re-enable.
            override fun afterTextChanged(editable: Editable?) {
                hideCodeError()
                updateContinueState()
            }
        })
    }

    private fun handleContinue() {
        if (!binding.tvContinue.isEnabled) {
            return
        }
        val code = binding.etCode.text.toString().trim()
        if (code.isEmpty()) {
            return
        }
        // The source decides which view-model call runs, and there is no branch for any other
        // value.
        when (source) {
            SOURCE_REGISTER, SOURCE_LOGIN -> viewModel.doRegSign(
                email = email,
                code = code
            )

            SOURCE_RESET_PASSWORD, SOURCE_ADD_PASSWORD -> viewModel.doVerifyCode(email, code)
        }
    }

    private fun handleInlineAction() {
        // showCountdown disables tvInlineAction, so taps during the countdown are also ignored
        // here.
        if (!binding.tvInlineAction.isEnabled) {
            return
        }
        handleResend()
    }

    private fun handleResend() {
        // The countdown is not restarted here but only when sendCodeLiveData reports success, so
        // after a failed send the resend action stays available.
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
        viewModel.sendCodeLiveData.observe(this) { response ->
            if (response.isExpired()) {
                startResendCountdown()
            } else {
                ToastUtils.showShort(
                    viewModel.errorResponseMsg(response.code, response.msg, this)
                        ?: getString(R.string.mg_server_error)
                )
            }
        }
        // Failures from both regSign and verifyCode end in showCodeError, which disables Continue
        // until the code is edited.
        viewModel.regSignLiveData.observe(this) { response ->
            if (response.isExpired()) {
                handleRegSignSuccess(response.data)
            } else {
                showCodeError(
                    viewModel.errorResponseMsg(
                        response.code,
                        response.msg,
                        this
                    )
                )
            }
        }
        viewModel.verifyCodeLiveData.observe(this) { response ->
            if (response.isExpired()) {
                // A missing data object becomes an empty key, which handleVerifyCodeSuccess then
                // leaves out of the extras.
                handleVerifyCodeSuccess(response.data?.secretKey ?: "")
            } else {
                showCodeError(
                    viewModel.errorResponseMsg(
                        response.code,
                        response.msg,
                        this
                    )
                )
            }
        }
    }

    private fun startResendCountdown() {
        // Cancelling the previous timer first keeps two timers from updating the same label.
        resendTimer?.cancel()
        // The error is hidden directly rather than through hideCodeError, and the following
        // updateContinueState re-enables Continue if the current code is already long enough.
        binding.tvCodeError.visibility = View.GONE
        binding.viewCodeDivider.visibility = View.VISIBLE
        // Shows 60 straight away, before the first tick arrives.
        showCountdown("${RESEND_COUNTDOWN_MILLIS / 1_000}")
        updateContinueState()
        resendTimer = object : CountDownTimer(RESEND_COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates: 59_400 ms left shows 59, and anything under 1_000
                // shows 0.
                showCountdown((millisUntilFinished / COUNTDOWN_INTERVAL_MILLIS).toString())
            }

            override fun onFinish() {
                // Replaces the countdown label with the resend action and enables it.
                showResendAction()
            }
        }.start()
    }

    fun showCountdown(seconds: String) {
        binding.tvInlineAction.visibility = View.INVISIBLE
        binding.tvInlineAction.isEnabled = false
        binding.tvCountdown.text = seconds
        binding.tvCountdown.visibility = View.VISIBLE
    }

    fun showResendAction() {
        binding.tvCountdown.visibility = View.INVISIBLE
        binding.tvInlineAction.visibility = View.VISIBLE
        binding.tvInlineAction.isEnabled = true
    }

    fun updateContinueState() {
        binding.tvContinue.isEnabled =
            binding.etCode.text.toString().trim().length >= VERIFY_CODE_LENGTH && binding.tvCodeError.visibility != View.VISIBLE
    }

    private fun showCodeError(message: String?) {
        // Falls back to a fixed error string when errorResponseMsg yields null.
        binding.tvCodeError.text = message ?: getString(R.string.mg_error_message_43005_key)
        binding.tvCodeError.visibility = View.VISIBLE
        binding.viewCodeDivider.visibility = View.VISIBLE
        updateContinueState()
    }

    fun hideCodeError() {
        if (binding.tvCodeError.visibility != View.VISIBLE) {
            return
        }
        binding.tvCodeError.visibility = View.GONE
        // The divider stays visible whether or not the error is shown.
        binding.viewCodeDivider.visibility = View.VISIBLE
    }

    private fun handleRegSignSuccess(data: RespRegisterData?) {
        saveAuthData(data)
        // canRegister is true only when data, deviceInfo and setting are all present and the flag
        // itself is true.
        UserSession.serverChanged.postValue(
            ResponseWrapper((data?.deviceInfo?.setting?.canRegister == true))
        )
        // Register goes to AccountActivatedActivity, carrying the email when there is one, while
        // login opens the main screen and posts vipChanged; in both cases this screen finishes.
        if (source == SOURCE_REGISTER) {
            val intent = Intent(this, AccountActivatedActivity::class.java)
            if (email.isNotEmpty()) {
                intent.putExtra(EXTRA_EMAIL, email)
            }
            startActivity(intent)
        } else {
            with(MainActivityLauncher) { launchMainActivity() }
            UserSession.vipChanged.postValue(ResponseWrapper(true))
        }
        finish()
    }

    private fun handleVerifyCodeSuccess(secretKey: String) {
        // Reset passes mode 2 and add-password passes mode 1 to SetPasswordActivity, and the two
        // branches differ only in that value; any other source leaves this screen open.
        if (source == SOURCE_RESET_PASSWORD) {
            val intent = Intent(this, SetPasswordActivity::class.java)
                .putExtra("extraMode", 2)
            if (email.isNotEmpty()) {
                intent.putExtra(EXTRA_EMAIL, email)
            }
            if (secretKey.isNotEmpty()) {
                intent.putExtra("extraSecretKey", secretKey)
            }
            startActivity(intent)
            finish()
        } else if (source == SOURCE_ADD_PASSWORD) {
            val intent = Intent(this, SetPasswordActivity::class.java)
                .putExtra("extraMode", 1)
            if (email.isNotEmpty()) {
                intent.putExtra(EXTRA_EMAIL, email)
            }
            if (secretKey.isNotEmpty()) {
                intent.putExtra("extraSecretKey", secretKey)
            }
            startActivity(intent)
            finish()
        }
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
