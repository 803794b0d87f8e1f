/*
 * Handles the login screen's two observed streams, chosen by kind. Kind 0 expects a Boolean and
 * toggles the loading indicator; any other kind expects a Pair of result code and message. Code
 * -800 marks success, and the message is then stored as the user token. Other codes show an error
 * text built by SignViewModel.
 */
package app.signin

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.device.ResponseWrapper
import app.device.UserSession
import app.storage.AppCacheStore
import app.ui2.MainActivityLauncher
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.login.compatible.SignViewModel

class SignInObserver(private val host: LoginFragment, private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val showLoading = param as Boolean
                if (showLoading) host.showLoading(null) else host.dismissLoading()
            }
            else -> {
                val pair = param as Pair<Int, String>
                val code = pair.first
                val msg = pair.second
                if (-800 == code) {
                    host.binding?.groupLoginError?.isGone = true
                    // The token is stored before the main activity is launched and before
                    // vipChanged is posted, so both happen after it is saved.
                    AppCacheStore.saveUserToken(msg)
                    val activity = host.context
                    activity?.let {
                        with(MainActivityLauncher) { it.launchMainActivity() }
                    }
                    UserSession.vipChanged.postValue(ResponseWrapper(true))
                    // Finishing the hosting activity closes the login screen behind the newly
                    // launched main activity.
                    host.activity?.finish()
                } else {
                    host.binding?.apply {
                        host.context?.let {
                            tvLoginErrorTips.text =
                                (host.viewModel.value as SignViewModel).errorResponseMsg(code, msg, it)
                        }
                        groupLoginError.isVisible = true
                    }
                }
            }
        }
    }
}
