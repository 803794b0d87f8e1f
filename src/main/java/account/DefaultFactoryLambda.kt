/*
 * Supplies a ViewModelProvider.Factory on demand by resolving a lazily produced store owner and
 * choosing between that owner's default factory and the fragment's.
 */
package account

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Prefers the owner's default factory, falls back to the fragment's; every kind behaves the same.
class DefaultFactoryLambda(val owner: AccountFragment, val lazy: Lazy<*>, val kind: Int) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy, and a value that is not a store owner fails the cast.
        val ownerProducer: ViewModelStoreOwner = this.lazy.value as ViewModelStoreOwner
        if (ownerProducer is HasDefaultViewModelProviderFactory) {
            val defaultFactory = (ownerProducer as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            if (defaultFactory != null) {
                return defaultFactory
            }
        }
        // Reached when the owner has no default factory.
        return (this.owner.defaultViewModelProviderFactory)
    }
}
