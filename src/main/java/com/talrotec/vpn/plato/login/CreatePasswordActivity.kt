/*
 * Lets a newly registered user set a password. The address comes from the extra, and submitting
 * sends the stored user token and the typed text to AuthViewModel with add = true. The view
 * model's loading flag drives the dialog. Its reset-password result either goes to the main
 * screen, posting a vip change, or shows the server's message in the error line. An error disables
 * submit until the next edit, because each text change runs updatePasswordState, which clears the
 * error.
 */
package com.talrotec.vpn.plato.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import app.device.ResponseWrapper
import app.device.UserSession
import app.login.CreatePasswordBindingInflater
import app.storage.AppCacheStore
import app.ui.binding.CreatePasswordBinding
import app.ui2.MainActivityLauncher
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel

/** Sets the first password of a new account, authorised by the signed-in user's token. */
class CreatePasswordActivity :
    BaseActivity<CreatePasswordBinding>(CreatePasswordBindingInflater.INFLATER) {

    private val viewModel by viewModels<AuthViewModel>()

    override fun initData(savedInstanceState: Bundle?) {
        binding.tvEmail.text = intent.getStringExtra("extraEmail") ?: ""
        updatePasswordState()
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updatePasswordState()
            }
        })
        viewModel.showLoadingLiveData.observe(this) { if (it) showLoadingDialog() else hideLoadingDialog() }
        // A result whose isExpired() is true counts as the password being set. Any other result
        // puts its message in the error line, or the rule text when errorResponseMsg returns null.
        viewModel.resetPasswordLiveData.observe(this) { result ->
            if (result.isExpired()) {
                with(MainActivityLauncher) { launchMainActivity() }
                UserSession.vipChanged.postValue(ResponseWrapper(true))
                finish()
            } else {
                showPasswordError(viewModel.errorResponseMsg(result.code, result.msg, this))
            }
        }
    }

    override fun onLazyClick() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvGetStarted.setOnClickListener { handleSubmit() }
    }

    private fun handleSubmit() {
        // Stops a click that arrives while the button is disabled, for example after an error when
        // the text has not been edited since.
        if (!binding.tvGetStarted.isEnabled) {
            return
        }
        // With no stored token the request is never sent; the generic server error shows instead.
        val token = AppCacheStore.getPrefs().getString("userToken")
        if (token.isEmpty()) {
            showPasswordError(getString(R.string.mg_server_error))
            return
        }
        viewModel.doResetPassword(token, binding.etPassword.text.toString(), add = true)
    }

    private fun showPasswordError(message: String?) {
        binding.tvPasswordRule.visibility = View.GONE
        binding.tvPasswordError.text = message ?: getString(R.string.mg_reset_password_rule_key)
        binding.tvPasswordError.visibility = View.VISIBLE
        binding.viewPasswordEditBg.isSelected = true
        binding.tvGetStarted.isEnabled = false
    }

    fun updatePasswordState() {
        binding.tvPasswordRule.visibility = View.VISIBLE
        binding.tvPasswordError.visibility = View.GONE
        binding.viewPasswordEditBg.isSelected = false
        // Only empty text keeps submit off; no length or character rule is checked on this side.
        binding.tvGetStarted.isEnabled = binding.etPassword.text.toString().isNotEmpty()
    }
}
