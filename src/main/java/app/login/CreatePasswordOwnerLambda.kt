package app.login

import com.talrotec.vpn.plato.login.CreatePasswordActivity

/**
 * Returns one of the activity's view-model sources chosen by index: 0 the default factory, 1 the
 * ViewModelStore, any other value the creation extras.
 */
class CreatePasswordOwnerLambda(
    private val activity: CreatePasswordActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
