/*
 * Routes observed values to a SettingFragment, chosen by `$name`. Selectors 0 and 1 rebuild the
 * settings list when given true. Selector 2 shows the link-order confirm dialog when a
 * ResponseWrapper carries data equal to true. Selector 3 shows or hides loading, and any other
 * selector shows loading with the given text. Each branch casts its argument, so a wrong type
 * throws ClassCastException.
 */
package app.chat.ui2

import app.device.ResponseWrapper
import app.dialog.ConfirmDialogFragment
import com.talrotec.vpn.R

internal class FragmentCallback(
  private val `$receiver`: SettingFragment,
  private val `$name`: Int,
) : Function1<Any?, kotlin.Unit> {
  override operator fun invoke(it: Any?) {
    when(`$name`) {
      0 -> {
        val p = it as Boolean
        
        if (p) {
          // Nothing is rebuilt while activity is null, for example when the fragment is detached.
          `$receiver`.activity?.let {
            `$receiver`.adapter.setList(`$receiver`.buildSettingItems(it))
          }
          
        }
      }
      1 -> {
        val p = it as Boolean
        
        if (p) {
          `$receiver`.activity?.let {
            `$receiver`.adapter.setList(`$receiver`.buildSettingItems(it))
          }
          
        }
      }
      2 -> {
        val p = it as ResponseWrapper<*>
        
        // Comparing with true also skips null or non-Boolean data.
        if (p.data == true) {
          
          val dialog = ConfirmDialogFragment.newDialogBuilder(`$receiver`.getString(R.string.mg_link_order_dialog_title_key), `$receiver`.getString(R.string.mg_link_order_dialog_content_key), `$receiver`.getString(R.string.mg_link_order_dialog_ok_button_key), `$receiver`.getString(R.string.mg_link_order_dialog_later_button_key), ActionCallback(`$receiver`, 0))
          
          val fragmentManager = `$receiver`.childFragmentManager
          
          dialog.show(fragmentManager, "linkOrderDialog")
        }
      }
      3 -> {
        val p = it as Boolean
        
        if (p) {
          
          `$receiver`.showLoading(null)
          
        } else {
          
          `$receiver`.dismissLoading()
        }
      }
      else -> {
        val s = it as String
        
        `$receiver`.showLoading(s)
      }
    }
  }
}
