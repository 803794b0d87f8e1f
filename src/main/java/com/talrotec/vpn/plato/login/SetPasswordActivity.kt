/*
 * Final step of adding or resetting a password. The user types the password twice, and
 * updatePasswordState keeps the rule hint, the mismatch error and the submit button in step.
 * Submit calls doResetPassword with a token and the new password. The token is the secretKey
 * intent extra, or the stored userToken preference when that extra is empty. The view model's
 * result either ends the flow (main screen for add, email login for reset) or shows an error under
 * the fields, which keeps submit disabled until the next edit.
 */
package com.talrotec.vpn.plato.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import auth.AuthResult
import app.device.setOnClickListeners
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import app.ui.binding.SetPasswordBinding
import app.device.ResponseWrapper
import app.device.UserSession
import app.ui2.MainActivityLauncher
import app.login.startLoginEmail
import app.storage.AppCacheStore

class SetPasswordActivity :
    BaseActivity<SetPasswordBinding>(SetPasswordBinding::inflate) {

    private val viewModel: AuthViewModel by viewModels()
    /**
     * Read lazily, on first use, once the intent is available. A missing extra gives MODE_RESET.
     */
    private val pageMode: Int by lazy { getPageModeFromIntent(this) }
    private val email: String by lazy { getEmailFromIntent(this) }
    private val secretKey: String by lazy { getSecretKeyFromIntent(this) }

    override fun initData(savedInstanceState: Bundle?) {
        initChildView()
        initObserver()
    }

    override fun onLazyClick() {
        setOnClickListeners(
            arrayOf<View>(binding.ivBack, binding.tvSubmit)
        ) { view -> handleLazyClick(this, view) }
    }

    /**
     * In add mode the main screen opens and vipChanged is posted so its observers refresh. In
     * reset mode the stored token is overwritten when the server reports isSignOut, and then email
     * login opens. In both modes this screen finishes.
     */
    private fun handleResetPasswordSuccess(data: RespRegisterData?) {
        if (pageMode == MODE_ADD) {
            with(MainActivityLauncher) { launchMainActivity() }
            UserSession.vipChanged.postValue(ResponseWrapper(true))
        } else {
            if (data?.isSignOut == true) {
                AppCacheStore.saveUserToken("")
            }
            LoginEmailActivity.startLoginEmail(this, 3)
        }
        finish()
    }

    private fun handleSubmit() {
        // Ignores a click while the fields do not match, or after showPasswordError has disabled
        // the button.
        if (!binding.tvSubmit.isEnabled) {
            return
        }

        // The intent key takes priority. For example, with no extraSecretKey the saved "userToken"
        // is used, and if both are empty the submit stops with an error.
        val tokenStr = secretKey.ifEmpty { AppCacheStore.getPrefs().getString("userToken") }
        if (tokenStr.isEmpty()) {
            showPasswordError(getString(R.string.mg_server_error))
            return
        }

        // The third argument tells the view model whether this is an add rather than a reset.
        viewModel.doResetPassword(tokenStr, binding.etPassword.text.toString(), pageMode == MODE_ADD)
    }

    private fun initChildView() {
        binding.tvPageTitle.setText(
            if (pageMode == MODE_ADD) {
                R.string.mg_add_password_title_key
            } else {
                R.string.mg_reset_password_title_key
            }
        )
        binding.tvSubmit.setText(
            if (pageMode == MODE_ADD) {
                R.string.mg_add_password_title_key
            } else {
                R.string.mg_reset_password_button_key
            }
        )
        // Runs once at start so the empty fields leave submit disabled and the rule hint visible.
        updatePasswordState()

        // A single watcher is shared by both fields, so editing either one re-checks the pair.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updatePasswordState()
            }
        }
        binding.etPassword.addTextChangedListener(watcher)
        binding.etConfirmPassword.addTextChangedListener(watcher)
    }

    private fun initObserver() {
        viewModel.showLoadingLiveData.observe(this) { show -> handleLoadingState(this, show) }
        viewModel.resetPasswordLiveData.observe(this) { result -> handleResetResult(this, result) }
    }

    /**
     * Replaces the rule hint with the error. A null message falls back to the rule text. Submit
     * stays disabled until updatePasswordState runs after the next edit.
     */
    private fun showPasswordError(message: String?) {
        binding.tvPasswordRule.visibility = View.GONE
        binding.tvPasswordError.text = message ?: getString(R.string.mg_reset_password_rule_key)
        binding.tvPasswordError.visibility = View.VISIBLE
        binding.tvSubmit.isEnabled = false
    }

    fun updatePasswordState() {
        val password = binding.etPassword.text.toString()
        val confirmPassword = binding.etConfirmPassword.text.toString()
        val hasInput = password.isNotEmpty() || confirmPassword.isNotEmpty()
        val bothFilled = password.isNotEmpty() && confirmPassword.isNotEmpty()
        val isMatch = password == confirmPassword
        // bothFilled already implies hasInput, so a mismatch is reported only when both fields
        // contain text.
        val hasInputMismatch = hasInput && bothFilled && !isMatch

        binding.tvPasswordRule.visibility = if (hasInputMismatch) View.GONE else View.VISIBLE

        // Sets the error text on every call, which replaces any server message left by
        // showPasswordError.
        binding.tvPasswordError.setText(R.string.mg_reset_password_not_match_key)
        binding.tvPasswordError.visibility = if (hasInputMismatch) View.VISIBLE else View.GONE

        // Example: "abc"/"abd" shows the mismatch error and disables submit. "abc"/"" shows the
        // rule hint with no error and still disables submit. "abc"/"abc" enables submit.
        binding.tvSubmit.isEnabled = bothFilled && isMatch
    }

    companion object {
        /**
         * These values match ResetPasswordConfirmActivity's MODE_RESET and MODE_ADD, so the mode
         * extra has the same meaning on both screens.
         */
        private const val MODE_RESET = 2
        private const val MODE_ADD = 1
        private const val EXTRA_EMAIL = "extraEmail"
        private const val EXTRA_MODE = "extraMode"
        private const val EXTRA_SECRET_KEY = "extraSecretKey"

        private fun handleLazyClick(activity: SetPasswordActivity, v: View) {
            val binding = activity.binding
            when (v) {
                binding.ivBack -> activity.finish()
                binding.tvSubmit -> activity.handleSubmit()
            }
        }

        /**
         * When isExpired() returns true, the data is cast to RespRegisterData and passed to the
         * success handler. Otherwise the mapped message, which may be null, goes to
         * showPasswordError.
         */
        private fun handleResetResult(activity: SetPasswordActivity, result: AuthResult<*>) {
            if (result.isExpired()) {
                activity.handleResetPasswordSuccess(result.data as RespRegisterData?)
            } else {
                activity.showPasswordError(
                    activity.viewModel.errorResponseMsg(result.code, result.msg, activity)
                )
            }
        }

        private fun handleLoadingState(activity: SetPasswordActivity, show: Boolean) {
            if (show) {
                activity.showLoadingDialog()
            } else {
                activity.hideLoadingDialog()
            }
        }

        private fun getEmailFromIntent(activity: SetPasswordActivity): String {
            return activity.intent.getStringExtra(EXTRA_EMAIL) ?: ""
        }

        private fun getSecretKeyFromIntent(activity: SetPasswordActivity): String {
            return activity.intent.getStringExtra(EXTRA_SECRET_KEY) ?: ""
        }

        private fun getPageModeFromIntent(activity: SetPasswordActivity): Int {
            return activity.intent.getIntExtra(EXTRA_MODE, MODE_RESET)
        }
    }
}
