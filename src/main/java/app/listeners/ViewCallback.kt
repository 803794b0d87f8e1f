/*
 * Handles taps on child views of the contact-us list rows, chosen by the tapped view's id; the row
 * position and kind are not read.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.chat.ui2.ContactUsFragment
import app.container.startContainer
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.container.ContainerActivity

/** The contact-us rows' buttons: the copy icon copies the support email; the live-chat row opens the chat. */
internal class ViewCallback(private val fragment: ContactUsFragment, private val kind: Int) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A fragment detached from its context ignores the tap.
        val context = fragment.context ?: return
        // A child with any other id does nothing.
        when (view.id) {
            R.id.iv_contact_copy -> {
                val email = context.getString(R.string.contact_us_email)
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The email is used as both the clip label and the copied text.
                clipboard.setPrimaryClip(ClipData.newPlainText(email, email))
                ToastUtils.showShort(context.getString(R.string.mg_set_copy_success_key))
            }

            // Opens the container activity on the chat fragment, titled with the contact-us
            // string.
            R.id.view_live_chat_bg -> ContainerActivity.startContainer(context, "chatFragment", R.string.mg_contact_us_key)
        }
    }
}
