/*
 * Handles taps in the settings list of a SettingFragment. Row clicks read the tapped item from the
 * fragment's adapter data and branch on its childType. The branches open container screens,
 * confirm sign-out, open subscription management, restore purchases, or hand the position back to
 * the fragment. Child-view clicks are chosen by view id: sign-in, premium or billing buttons, and
 * copying the user id to the clipboard with a toast.
 */
package app.chat.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.callbacks.SubscriptionHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import app.container.startContainer
import com.blankj.utilcode.util.Utils
import app.device.UserSession
import app.device.VpnConfigStore
import app.dialog.ConfirmDialogFragment
import app.login.startLoginEmail
import app.nodelist.NoopClickListener
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.login.LoginEmailActivity
import com.talrotec.vpnbaselibrary.data.settinglist.BaseSettingListItem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingBillingProblem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingGetPremium

internal class SettingClickListener(
  private val `$receiver`: SettingFragment,
) : OnItemClickListener, OnItemChildClickListener {
  override fun onItemClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int,
  ) {
    // Positions at or past the current data size are ignored, so a stale position cannot index out
    // of range.
    if (position < `$receiver`.adapter.data.size) {
      val item = `$receiver`.adapter.data.get(position)
      
      // Items that are not a BaseSettingListItem, and unmatched childType values, do nothing.
      if (item is BaseSettingListItem) {
        when(item.childType) {
          18 -> {
            //"privacy policy"
            `$receiver`.context?.let {
              
              ContainerActivity.startContainer(it, "privacyPolicyFragment", R.string.mg_privacy_policy_key)
            }
          }
          
          20 -> {
            //"sign out"
            val signOutPrompt = `$receiver`.getString(R.string.mg_sign_out_prompt_key)
            
            val positiveListener = ActionCallback(`$receiver`, 1)
            val negativeListener = NoopClickListener(3)
            val dialog = ConfirmDialogFragment()
            dialog.message = signOutPrompt
            dialog.positiveListener = positiveListener
            // Shown on the child fragment manager under the tag loginDialog, so the dialog belongs
            // to this fragment.
            dialog.show(`$receiver`.childFragmentManager, "loginDialog")
          }
          
          // This row type is handled by the fragment's own onItemClick with the adapter position.
          11 -> {
            `$receiver`.onItemClick(position)
          }
          
          12 -> {
            //"account"
            `$receiver`.context?.let {
              
              ContainerActivity.startContainer(it, "accountInfoFragment", R.string.mg_account_key)
            }
          }
          
          // The context is passed through even when null, together with the first plan from
          // SubscriptionHelper.
          21 -> {
            //"subscription management"
            SubscriptionHelper.openSubscriptionManagement(`$receiver`.context, SubscriptionHelper.getFirstPlan())
          }
          
          17 -> {
            //"restore purchases"
            `$receiver`.subscribeViewModel.restorePurchase()
          }
          
          13 -> {
            //"settings language"
            `$receiver`.context?.let {
              
              ContainerActivity.startContainer(it, "settingLanguageFragment", R.string.mg_language_key)
            }
          }
          
          16 -> {
            //"contact us"
            VpnConfigStore.deviceInfo?.let { info ->
              
              if (info.hasUnread == true) {
                
                // The flag is cleared before observers are notified through orderChanged. A null
                // device info skips both steps, and the screen still opens.
                VpnConfigStore.deviceInfo?.hasUnread = false
                
                UserSession.orderChanged.postValue(true)
              }
            }
            
            `$receiver`.context?.let {
              ContainerActivity.startContainer(it, "contactUsFragment", R.string.mg_contact_us_key)
              
            }
          }
          
          else -> {
          }
          
          
        }
      }
      
    }
  }
  
  override fun onItemChildClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int,
  ) {
    when(view.getId()) {
      R.id.tv_sign_in -> {
        if (!UserSession.isLoggedIn()) {
          `$receiver`.context?.let { LoginEmailActivity.startLoginEmail(it, 3) }
          
        }
      }
      
      R.id.tv_get_premium -> {
        // This uses the same bounds check as row clicks. A billing-problem item opens subscription
        // management, a get-premium item goes to the fragment's onItemClick, and any other item is
        // ignored.
        if (position < `$receiver`.adapter.data.size) {
          `$receiver`.adapter.data.get(position).let {
            
            if (it is ItemSettingBillingProblem) {
              SubscriptionHelper.openSubscriptionManagement(`$receiver`.context, SubscriptionHelper.getFirstPlan())
            } else {
              
              if (it is ItemSettingGetPremium) {
                `$receiver`.onItemClick(position)
              }
            }
          }
        }
        
      }
      
      R.id.iv_copy -> {
        // A null device info or user id gives clip text of null; the clip label is the app's
        // package name.
        val deviceId = VpnConfigStore.deviceInfo?.userId
        
        
        // The clipboard uses the application context from Utils and does not depend on the
        // fragment. Only the toast text needs the fragment's context.
        val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        
        val clip = ClipData.newPlainText(Utils.getApp().packageName, deviceId)
        
        clipboard.setPrimaryClip(clip)
        
        var message: String? = `$receiver`.context?.getString(R.string.mg_id_copied_key)
        val toastMaker = ToastUtils.getDefaultMaker()
        
        // A missing or empty message is still shown, as placeholder text
        if (message == null) {
          message = "toast null"
        } else if (message.length == 0) {
          message = "toast nothing"
        }
        
        // The default toast maker is run through ThreadUtils on the main thread.
        ThreadUtils.runOnUiThread { toastMaker.show(message) }
        
      }
      
    }
  }
}
