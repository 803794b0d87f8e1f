/*
 * Shows the contact-us screen. After the base class inflates the binding, initViews attaches an
 * adapter to the list, fills it with an email row, a text row and a chat button, then registers
 * child-click ids and a listener. One Lazy holds the adapter, so every access in initViews reaches
 * the same instance.
 */
package app.chat.ui2

import android.os.Bundle
import app.base.ui.BaseBindingFragment
import app.binding.ContactAdapter
import app.iap.ServiceFactory
import app.listeners.ViewCallback
import app.ui.binding.ContactUsBinding
import kotlin.Lazy
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.contactlist.BaseContactListItem
import com.talrotec.vpnbaselibrary.data.contactlist.ContactCommonItemData
import com.talrotec.vpnbaselibrary.data.contactlist.ItemChatButton
import com.talrotec.vpnbaselibrary.data.contactlist.ItemCommon
import com.talrotec.vpnbaselibrary.data.contactlist.ItemText

internal class ContactUsFragment : BaseBindingFragment<ContactUsBinding>(ContactUsBindingInflater) {
  
  /**
   * Created on first access; the factory result is cast, so any other type throws
   * ClassCastException.
   */
  private val adapterLazy: Lazy<ContactAdapter> = lazy { ServiceFactory(28).invoke() as ContactAdapter }
  
  override fun initViews(savedInstanceState: Bundle?) {
    binding?.rvContactList?.adapter = adapterLazy.value
    
    adapterLazy.value.setList(ArrayList<BaseContactListItem>().apply {
      
      add(ItemCommon().apply {
        data = (ContactCommonItemData(R.drawable.ic_contact_email, getString(R.string.contact_us_email), true))
      })
      add(ItemText())
      add(ItemChatButton())
      
    })
    
    adapterLazy.value.addChildClickViewIds(R.id.iv_contact_copy, R.id.view_live_chat_bg)
    adapterLazy.value.setOnItemChildClickListener(ViewCallback(this, 6))
  }
}
