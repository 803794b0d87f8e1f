package app.bootstrap

import androidx.lifecycle.HasDefaultViewModelProviderFactory as n_2
import androidx.lifecycle.ViewModelStoreOwner as j1_2
import kotlin.jvm.functions.Function0

class ViewModelFactoryProvider(
    private val fragment: HomeFragment,
    private val viewModelLazy: Lazy<*>,
    private val index: Int
) : Function0<Any> {
    /**
     * Reading value resolves the lazy. The resolved owner's own default factory is used when it is
     * an n_2, otherwise the fragment's default factory.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> ((viewModelLazy.value as j1_2) as? n_2)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
            else -> ((viewModelLazy.value as j1_2) as? n_2)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
