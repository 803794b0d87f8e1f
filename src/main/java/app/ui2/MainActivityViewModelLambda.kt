/*
 * Lazily returns MainActivity's view-model factory, store or creation extras, chosen by kind.
 */
package app.ui2

import com.talrotec.vpn.plato.main.MainActivity

// vm 代理类
class MainActivityViewModelLambda(
    private val kind: Int,
    private val activity: MainActivity
) : Function0<Any> {
    override fun invoke(): Any {
        // Any kind other than 0 or 1 yields the creation extras.
        when (kind) {
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
