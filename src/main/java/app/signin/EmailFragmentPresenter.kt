/*
 * Runs the find-password page: button taps go through CaseDispatchLambda case 7, and the view
 * model's loading and result LiveData drive the spinner, the error block and the hand-off to the
 * host.
 */
package app.signin

import android.content.Context
import android.os.Bundle
import android.view.View
import account.FunctionObserver
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.ui.BaseBindingFragment
import app.callbacks.CaseDispatchLambda
import app.ui.binding.EmailBinding
import com.talrotec.vpn.plato.login.compatible.SignViewModel

/**
 * The find-password page (fragment_email): the email is checked and sent through
 * SignViewModel.doFindPassword (CaseDispatchLambda case 7). A sent request reports the submit
 * button's id to the host; a refused one shows the server's reason.
 */
class EmailFragmentPresenter : BaseBindingFragment<EmailBinding>(EmailBinding::inflate) {

    /**
     * Set only when the host activity implements FragmentClickListener and cleared on detach;
     * while it is null, a successful result reaches no host.
     */
    var listener: FragmentClickListener? = null

    val viewModel = viewModels<SignViewModel>()

    /**
     * The last result handled. LiveData delivers its current value again when the view is
     * recreated, and the identity check stops that replayed result from being reported a second
     * time.
     */
    private var handledFindPasswordResult: Any? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.value.showLoadingLiveData.observe(viewLifecycleOwner, FunctionObserver({ show: Any? ->
            if (show as Boolean) showLoading(null) else dismissLoading()
        }, 0))
        viewModel.value.findPasswordLiveData.observe(viewLifecycleOwner, FunctionObserver({ result: Any? ->
            if (result === handledFindPasswordResult) return@FunctionObserver Unit
            handledFindPasswordResult = result
            // Each result is a Pair of the response code and the server's message.
            val (code, msg) = result as Pair<Int, String>
            binding?.apply {
                if (code == SignViewModel.RESPONSE_SUCCESS) {
                    groupError.isGone = true
                    listener?.onFragmentViewClick(submitButton.id)
                } else {
                    // errorResponseMsg turns the code and message into the text shown; this is
                    // skipped when there is no context.
                    context?.let { errorMessage.text = viewModel.value.errorResponseMsg(code, msg, it) }
                    groupError.isVisible = true
                }
            }
        }, 0))
    }

    override fun onInitData() {
        binding?.apply {
            val onClick = CaseDispatchLambda(7, this, this@EmailFragmentPresenter)
            arrayOf<View>(backButton, submitButton).forEach { view -> view.setOnClickListener { onClick(it) } }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentClickListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
