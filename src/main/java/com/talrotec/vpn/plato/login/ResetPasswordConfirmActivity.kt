/*
 * Confirm step of adding or resetting a password. initData reads the email and mode from the
 * launch intent, sets the mode-specific title and the email text, and subscribes to AuthViewModel.
 * Continue asks the view model to send a code to that email. Its loading LiveData toggles a
 * dialog, and its send-code result either opens LoginVerifyCodeActivity with the same email or
 * shows a toast.
 */
package com.talrotec.vpn.plato.login

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import auth.AuthResult
import app.device.setOnClickListeners
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import app.ui.binding.ActivityResetPasswordConfirmBinding

class ResetPasswordConfirmActivity :
    BaseActivity<ActivityResetPasswordConfirmBinding>(
        ActivityResetPasswordConfirmBinding::inflate
    ) {

    private val viewModel: AuthViewModel by viewModels()

    /**
     * Empty until initData copies the intent extra, and handleContinue will not send a code while
     * it stays empty.
     */
    private var email: String = ""
    /**
     * Falls back to MODE_RESET when the intent has no mode, so only an explicit MODE_ADD changes
     * the title and the verify-code mode.
     */
    private var pageMode: Int = MODE_RESET

    override fun onLazyClick() {
        setOnClickListeners(
            arrayOf<View>(binding.ivBack, binding.tvContinue)
        ) { view -> handleLazyClick(this, view) }
    }

    private fun handleContinue() {
        // A missing email gets the generic server-error toast and no request is made.
        if (email.isEmpty()) {
            ToastUtils.showShort(getString(R.string.mg_server_error))
            return
        }
        viewModel.doSendCode(email)
    }

    override fun initData(savedInstanceState: Bundle?) {
        email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        pageMode = intent.getIntExtra(EXTRA_MODE, MODE_RESET)

        initChildView()
        initObserver()
    }

    private fun initChildView() {
        binding.tvTitle.setText(
            if (pageMode == MODE_ADD) {
                R.string.mg_add_password_title_key
            } else {
                R.string.mg_reset_password_title_key
            }
        )
        binding.tvContent.setText(R.string.mg_reset_password_content_key)
        binding.tvEmail.text = email
    }

    private fun initObserver() {
        viewModel.showLoadingLiveData.observe(this) { show -> handleLoadingState(this, show) }
        viewModel.sendCodeLiveData.observe(this) { result -> handleSendCodeResult(this, result) }
    }

    /**
     * MODE_ADD and MODE_RESET are public so callers can pass them under EXTRA_MODE. Every check
     * compares against MODE_ADD, so any other value behaves like reset.
     */
    companion object {
        const val MODE_ADD = 1
        const val MODE_RESET = 2

        private const val EXTRA_EMAIL = "extraEmail"
        private const val EXTRA_MODE = "extraMode"
        /**
         * ivBack closes the screen, tvContinue starts the send, and clicks on any other view are
         * ignored.
         */
        private fun handleLazyClick(activity: ResetPasswordConfirmActivity, v: View) {
            val binding = activity.binding
            when (v) {
                binding.ivBack -> activity.finish()
                binding.tvContinue -> activity.handleContinue()
            }
        }

        private fun handleSendCodeResult(activity: ResetPasswordConfirmActivity, result: AuthResult<*>) {
            // When isExpired() returns true, the flow moves on to code entry. Otherwise the view
            // model turns code and msg into a message.
            if (result.isExpired()) {
                // Verify-code page mode: 4 when adding a password, 3 when resetting it
                LoginVerifyCodeActivity.startVerifyCode(
                    if (activity.pageMode == MODE_ADD) {
                        4
                    } else {
                        3
                    },
                    activity.email,
                    activity,
                )
            } else {
                // If errorResponseMsg returns null, the generic server-error string is shown
                // instead.
                ToastUtils.showShort(
                    activity.viewModel.errorResponseMsg(result.code, result.msg, activity)
                        ?: activity.getString(R.string.mg_server_error),
                )
            }
        }

        private fun handleLoadingState(activity: ResetPasswordConfirmActivity, show: Boolean) {
            if (show) {
                activity.showLoadingDialog()
            } else {
                activity.hideLoadingDialog()
            }
        }
    }
}
