package app.login

import com.talrotec.vpn.plato.login.ResetPasswordConfirmActivity

/**
 * Returns one of this activity's view-model sources chosen by index: 0 the default factory, 1 the
 * ViewModelStore, any other value the default creation extras.
 */
class ResetPasswordConfirmOwnerLambda(
    private val activity: ResetPasswordConfirmActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
