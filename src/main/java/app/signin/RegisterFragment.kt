/*
 * Runs the registration screen, which collects only an email address. A register tap validates the
 * trimmed email. If it matches the platform email pattern, the screen asks SignViewModel for
 * sign-up; otherwise it shows an error inline. Loading state and sign-up results come back through
 * two RegisterObserver instances, and the sign-in link is handed to the host's
 * FragmentClickListener.
 */
package app.signin

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.View
import account.FunctionObserver
import androidx.fragment.app.viewModels
import app.base.ui.BaseBindingFragment
import app.ui.binding.RegisterBinding
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.login.compatible.SignViewModel
import app.device.setOnClickListeners
class RegisterFragment : BaseBindingFragment<RegisterBinding>(RegisterBindingInflater) {

    var listener: FragmentClickListener? = null

    val viewModel = viewModels<SignViewModel>()


    override fun initViews(savedInstanceState: Bundle?) {
        (viewModel.value as SignViewModel).showLoadingLiveData.observe(this, FunctionObserver(RegisterObserver(this,0), 0))
        (viewModel.value as SignViewModel).signUpLiveData.observe(this, FunctionObserver(RegisterObserver(this, 1), 0))
    }

    /**
     * Always yields null, also when the binding is gone; the sign-up request is made only when
     * checkEmail returns a value.
     */
    private fun onRegisterClick(): Unit? {
        return binding?.run {
            val email = etRegisterEmail.text.toString().trim()
            checkEmail(email)?.let {
                (viewModel.value as SignViewModel).requestSignUpReq(it)
            }
            null
        }
    }

    /** The trimmed email when it is valid; otherwise shows the error and gives null. */
    private fun checkEmail(email: String): String? {
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) return email
        binding?.tvLoginErrorTips?.setText(R.string.mg_error_valid_email)
        binding?.groupError?.visibility = View.VISIBLE
        return null
    }

    private fun onSignInClick() {
        listener?.onFragmentViewClick(binding!!.tvRegisterSignIn.id)
    }


    override fun onInitData() {
        binding?.apply {
            // Both views share one handler that branches on the tapped id.
            setOnClickListeners(arrayOf<View>(tvRegisterSignIn, tvRegister)) {
                when (it.id) {
                    tvRegister.id -> onRegisterClick()
                    tvRegisterSignIn.id -> onSignInClick()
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
