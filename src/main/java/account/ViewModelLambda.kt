/*
 * Produces either the view-model store or the creation extras of a lazily resolved store owner,
 * chosen by the kind number.
 */
package account

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Even kinds up to 24 yield the owner's store, all other kinds its creation extras.
class ViewModelLambda(val lazy: Lazy<*>, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (this.kind) {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24 -> return (this.lazy.value as ViewModelStoreOwner).viewModelStore
            else -> {
                val ownerProducer: ViewModelStoreOwner = this.lazy.value as ViewModelStoreOwner
                // An owner without a default factory gives CreationExtras.Empty, so kind 3 on such
                // an owner returns Empty while kind 4 returns its store.
                if (ownerProducer is HasDefaultViewModelProviderFactory) {
                    return ownerProducer.defaultViewModelCreationExtras
                }
                return CreationExtras.Empty
            }
        }
    }
}
