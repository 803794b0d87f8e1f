package app.signin

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.ui.BaseBindingFragment
import app.callbacks.CaseDispatchLambda
import app.ui.binding.FooterBinding

/**
 * The page shown after a sign-up request was sent (fragment_footer). Its two footer buttons only
 * report their id to the host (CaseDispatchLambda case 6), which decides what follows.
 */
class BaseFragmentPresenter : BaseBindingFragment<FooterBinding>(FooterBinding::inflate) {

    var listener: FragmentClickListener? = null

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onInitData() {
        binding?.apply {
            val onClick = CaseDispatchLambda(6, this, this@BaseFragmentPresenter)
            arrayOf<View>(primaryButton, secondaryButton).forEach { view -> view.setOnClickListener { onClick(it) } }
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
