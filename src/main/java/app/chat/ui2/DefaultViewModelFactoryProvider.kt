/*
 * Supplies the ViewModelProvider.Factory for a SettingFragment view model. It resolves the lazily
 * held store owner and prefers that owner's default factory, falling back to the fragment's own.
 * Both `$name` branches run the same steps, so the selector does not change the result.
 */
package app.chat.ui2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
internal class DefaultViewModelFactoryProvider(
  private val `$receiver`: SettingFragment,
  private val `$viewModel$delegate`: Lazy<*>,
  private val `$name`: Int,
) : Function0<ViewModelProvider.Factory> {
  override operator fun invoke(): ViewModelProvider.Factory {
    when(`$name`) {
      0 -> {
        // Reading the Lazy value forces its initialisation; a value that is not a
        // ViewModelStoreOwner throws ClassCastException.
        val `this_$viewModel` = `$viewModel$delegate`.value as ViewModelStoreOwner
        
        val `this` = `this_$viewModel` as? HasDefaultViewModelProviderFactory
        
        if (`this` != null) {
          return `this`.defaultViewModelProviderFactory ?: `$receiver`.defaultViewModelProviderFactory
        }
        return `$receiver`.defaultViewModelProviderFactory
      }
      
      else -> {
        val `this_$viewModel` = `$viewModel$delegate`.value as ViewModelStoreOwner
        
        val `this` = `this_$viewModel` as? HasDefaultViewModelProviderFactory
        
        if (`this` != null) {
          return `this`.defaultViewModelProviderFactory ?: `$receiver`.defaultViewModelProviderFactory
        }
        return `$receiver`.defaultViewModelProviderFactory
      }
      
      
    }
  }
}
