/*
 * Shows the password-reset tips screen with an underlined return link. Taps on the re-enter and
 * return views are forwarded as their view ids to the host's FragmentClickListener, which chooses
 * the next screen. It uses no view model, and taps are ignored when the host does not implement
 * the listener.
 */
package app.signin

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.base.ui.BaseBindingFragment
import app.ui.binding.ProfileBinding
import app.device.setOnClickListeners
class ResetPasswordTipsFragment : BaseBindingFragment<ProfileBinding>(ResetPasswordTipsBindingInflater) {

    var listener: FragmentClickListener? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // OR keeps the existing paint flags and adds underline.
        binding?.apply { tvResetPasswordReturn.paintFlags = tvResetPasswordReturn.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }

    override fun onInitData() {
        binding?.apply {
            setOnClickListeners(arrayOf<View>(tvReEnter, tvResetPasswordReturn)) {
                when (it.id) {
                    tvReEnter.id -> {
                        this@ResetPasswordTipsFragment.listener?.onFragmentViewClick(tvReEnter.id)
                    }

                    tvResetPasswordReturn.id -> listener?.onFragmentViewClick(tvResetPasswordReturn.id)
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
