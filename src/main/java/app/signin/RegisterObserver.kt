/*
 * Handles the two LiveData streams the registration screen observes, chosen by kind. Kind 0
 * expects a Boolean and shows or hides loading on the fragment; any other kind expects a Pair of
 * Int code and message. Code -800 hides the error and forwards the register view's id to the
 * fragment's listener, and any other code shows an error text.
 */
package app.signin

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talrotec.vpn.plato.login.compatible.SignViewModel

class RegisterObserver(private val host: RegisterFragment, private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val showLoading = param as Boolean
                if (showLoading) host.showLoading(null) else host.dismissLoading()
            }
            else -> {
                val code: Int
                val msg: String
                val pair = param as Pair<Int, String>
                code = pair.first
                msg = pair.second
                if (-800 == code) {
                    host.binding?.apply {
                        groupError.isGone = true
                        host.listener?.onFragmentViewClick(this.tvRegister.id)
                    }
                } else {
                    host.binding?.apply {
                        // The text is updated only while the fragment still has a context, but the
                        // error group is made visible either way.
                        host.context?.let {
                            tvLoginErrorTips.text =
                                (host.viewModel.value as SignViewModel).errorResponseMsg(code, msg, it)
                        }
                        groupError.isVisible = true
                    }
                }
            }
        }
    }
}
