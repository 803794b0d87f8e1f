package app.bootstrap

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelFactoryProvider(
    private val fragment: HomeFragment,
    private val viewModelLazy: Lazy<*>,
    private val index: Int
) : Function0<Any> {
    /**
     * Reading value resolves the lazy. The resolved owner's own default factory is used when it is
     * a HasDefaultViewModelProviderFactory, otherwise the fragment's default factory.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> ((viewModelLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
            else -> ((viewModelLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
