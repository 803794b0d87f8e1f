package app.login

import com.talrotec.vpn.plato.login.SetPasswordActivity

/**
 * Returns one of the activity's view-model sources by index: 0 the default factory, 1 the
 * ViewModelStore, any other value the creation extras.
 */
class SetPasswordOwnerLambda(
    private val activity: SetPasswordActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
