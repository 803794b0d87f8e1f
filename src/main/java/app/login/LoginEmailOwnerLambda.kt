package app.login

import com.talrotec.vpn.plato.login.LoginEmailActivity

/**
 * Returns one of the activity's view-model sources by index: 0 the default factory, 1 the
 * ViewModelStore, any other value the creation extras.
 */
class LoginEmailOwnerLambda(
    private val activity: LoginEmailActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
