/*
 * Runs the sign-in screen, which shows either a create-account link or a membership link depending
 * on whether the device settings allow registration, and routes taps on its links and login
 * button. The three link taps are passed as view ids to the host's FragmentClickListener, which
 * decides where to go. Sign-in progress and results come back from the shared SignViewModel
 * through two SignInObserver instances registered in initViews. The listener is set only between
 * onAttach and onDetach.
 */
package app.signin

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import account.FunctionObserver
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.ui.BaseBindingFragment
import app.callbacks.CaseDispatchLambda
import app.device.UserSession
import app.device.VpnConfigStore
import app.ui.binding.LoginBinding
import com.talrotec.vpn.plato.login.compatible.SignViewModel
import app.device.setOnClickListeners
class LoginFragment : BaseBindingFragment<LoginBinding>(LoginBindingInflater) {

    /**
     * Null when the host context does not implement FragmentClickListener, or after detaching;
     * link taps are then dropped without effect.
     */
    var listener: FragmentClickListener? = null

    val viewModel = viewModels<SignViewModel>()

    private fun onRegisterTipsClick() {
        listener?.onFragmentViewClick(binding!!.tvCreateNew.id)
    }

    private fun onGetMembershipClick() {
        listener?.onFragmentViewClick(binding!!.tvGetMembership.id)
    }

    private fun onForgotPasswordClick() {
        listener?.onFragmentViewClick(binding!!.tvForgotPassword.id)
    }

    private fun onLoginClick() {
        var emailInput = binding!!.etEmail.text.toString().trim()
        val secretInput = binding!!.etPassword.text.toString().trim()
        (viewModel.value as SignViewModel).requestSignInReq(emailInput, secretInput)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        val userInfoChanged = UserSession.userInfoChanged
        // A missing deviceInfo or setting yields null, which is not true, so the screen falls back
        // to signin mode.
        val isCreation = VpnConfigStore.deviceInfo?.setting?.canRegister == true
        val signType = if (isCreation) "signup" else "signin"
        binding?.apply {
            val tvGetMembership = this.tvGetMembership
            val tvCreateNew = this.tvCreateNew
            // OR-ing adds underline without clearing flags the text views already have.
            tvCreateNew.paintFlags = tvCreateNew.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvGetMembership.paintFlags = tvGetMembership.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Exactly one of the two links is visible in each mode, e.g. canRegister true shows
            // tvCreateNew and removes tvGetMembership from the layout.
            if (signType == "signup") {
                tvCreateNew.isVisible = true
                tvGetMembership.isGone = true
            } else if (signType == "signin") {
                tvCreateNew.isGone = true
                tvGetMembership.isVisible = true
            }
        }

        (viewModel.value as SignViewModel).showLoadingLiveData.observe(this, FunctionObserver(SignInObserver(this, 0), 0))
        (viewModel.value as SignViewModel).signInLiveData.observe(this, FunctionObserver(SignInObserver(this, 1), 0))
    }

    override fun onInitData() {
        binding?.apply {
            // One handler serves all four views and branches on the id of the tapped view.
            setOnClickListeners(arrayOf<View>(tvForgotPassword, tvCreateNew, tvGetMembership, tvLogin)) {
                when (it.id) {
                    tvCreateNew.id -> {
                        this@LoginFragment.onRegisterTipsClick()
                    }

                    tvForgotPassword.id -> {
                        this@LoginFragment.onForgotPasswordClick()
                    }

                    tvGetMembership.id -> {
                        this@LoginFragment.onGetMembershipClick()
                    }

                    tvLogin.id -> {
                        // The sign-in handler checks the email and password before sending them.
                        CaseDispatchLambda(8, this, this@LoginFragment)(it)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is FragmentClickListener){
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
