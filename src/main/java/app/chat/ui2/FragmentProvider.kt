/*
 * Hands back the wrapped SettingFragment as a Fragment provider; both `$name` branches return that
 * same instance.
 */
package app.chat.ui2

import androidx.fragment.app.Fragment

internal class FragmentProvider(
  private val `$receiver`: SettingFragment,
  private val `$name`: Int,
) : Function0<Fragment> {
  override operator fun invoke(): Fragment {
    when(`$name`) {
      0 -> {
        return `$receiver`
      }
      
      else -> {
        return `$receiver`
      }
      
    }
    
  }
}
