/*
 * Takes an email, checks its form locally, then asks the server whether the account exists. On an
 * isExpired() reply, a status of 0 or a missing status sends a code and then opens the code page
 * as a registration. Any other status opens the password page with the email. Error replies appear
 * under the field, or as a toast for the code send. The address is stored in email at submit time,
 * because both replies arrive later and must use the checked value rather than the current text.
 */
package com.talrotec.vpn.plato.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.activity.viewModels
import app.login.LoginEmailBindingInflater
import app.ui.binding.LoginEmailBinding
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel

/**
 * The first sign-in step: the email. A known account goes on to the password page; a new email
 * gets a code and goes to the code page as a registration.
 */
class LoginEmailActivity : BaseActivity<LoginEmailBinding>(LoginEmailBindingInflater.INFLATER) {

    private val viewModel by viewModels<AuthViewModel>()

    private var email: String = ""

    companion object {
        private const val EXTRA_EMAIL = "extraEmail"
        private const val EXTRA_PAYMENT_SUCCESS_ENTRY = "extraPaymentSuccessEntry"
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The payment-success group shows only when the opener set the boolean extra; a missing
        // extra leaves it hidden.
        binding.groupPaymentSuccess.visibility =
            if (intent.getBooleanExtra(EXTRA_PAYMENT_SUCCESS_ENTRY, false)) View.VISIBLE else View.GONE
        updateContinueState()
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The error is hidden before updateContinueState runs, because that check keeps
                // Continue off while an error is visible; in the other order one edit would not
                // re-enable it.
                hideEmailError()
                updateContinueState()
            }
        })
        viewModel.showLoadingLiveData.observe(this) { if (it) showLoadingDialog() else hideLoadingDialog() }
        // A null data or status reads as 0 and takes the registration branch; a status of 1, for
        // example, goes to the password page.
        viewModel.accountStatusLiveData.observe(this) { response ->
            if (!response.isExpired()) {
                showEmailError(viewModel.errorResponseMsg(response.code, response.msg, this))
            } else if ((response.data?.status ?: 0) == 0) {
                viewModel.doSendCode(email)
            } else {
                startActivity(Intent(this, LoginPasswordActivity::class.java).putExtra(EXTRA_EMAIL, email))
            }
        }
        viewModel.sendCodeLiveData.observe(this) { response ->
            if (response.isExpired()) {
                LoginVerifyCodeActivity.startVerifyCode(LoginVerifyCodeActivity.SOURCE_REGISTER, email, this)
            } else {
                ToastUtils.showShort(
                    viewModel.errorResponseMsg(response.code, response.msg, this) ?: getString(R.string.mg_server_error)
                )
            }
        }
    }

    override fun onLazyClick() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvContinue.setOnClickListener { handleContinue() }
    }

    private fun handleContinue() {
        if (!binding.tvContinue.isEnabled) {
            return
        }
        val input = binding.etEmail.text.toString().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            showEmailError(getString(R.string.mg_error_valid_email))
            return
        }
        email = input
        viewModel.doAccountStatus(email)
    }

    private fun showEmailError(message: String?) {
        binding.tvEmailError.text = message ?: getString(R.string.mg_server_error)
        binding.tvEmailError.visibility = View.VISIBLE
        // Re-run here so that Continue turns off while the error is showing.
        updateContinueState()
    }

    fun hideEmailError() {
        binding.tvEmailError.visibility = View.GONE
    }

    fun updateContinueState() {
        // Both conditions must hold: the text is not blank and no error is visible. Text of only
        // spaces keeps the button off.
        binding.tvContinue.isEnabled =
            binding.etEmail.text.toString().isNotBlank() && binding.tvEmailError.visibility != View.VISIBLE
    }
}
