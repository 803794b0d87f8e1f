/*
 * Returns the verify-code activity's ViewModel factory when kind is 0, its store when kind is 1,
 * and its creation extras for any other value.
 */
package app.login

import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity

class LoginVerifyCodeViewModelLambda(
    val activity: LoginVerifyCodeActivity,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
