/*
 * Inflates the chat fragment layout and builds its view binding, serving as the binding factory
 * function handed to the fragment base class. The layout is inflated unattached and added to the
 * container by hand when asked. Four required children are then looked up in a fixed order, and
 * the first one found missing stops the build with a NullPointerException that names its resource.
 * The inflated root itself is cast to InputAwareLayout and supplied as both the first and the last
 * binding argument.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.FragmentChatBinding
import com.talrotec.vpn.plato.chat.conversation.ConversationInputPanel
import com.talrotec.vpn.plato.chat.widget.InputAwareLayout

object ChatBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentChatBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentChatBinding {
        // Inflating with attachToRoot false returns the layout's own root rather than the
        // container, which is what the later cast relies on. When attachToRoot is true, container
        // must be non-null or the !! throws.
        val root = inflater.inflate(R.layout.fragment_chat, container, false)
        if (attachToRoot) {
            container!!.addView(root)
        }

        // Id of the required child currently looked up, reported if it is missing
        var missingViewId = R.id.contentLayout
        val contentLayout: LinearLayout? =
            ViewBindings.findChildViewById(root, R.id.contentLayout)

        if (contentLayout != null) {
            missingViewId = R.id.inputPanelFrameLayout
            val inputPanel: ConversationInputPanel? =
                ViewBindings.findChildViewById(root, R.id.inputPanelFrameLayout)
            if (inputPanel != null) {
                missingViewId = R.id.msgRecyclerView
                val msgRecyclerView: RecyclerView? =
                    ViewBindings.findChildViewById(root, R.id.msgRecyclerView)
                if (msgRecyclerView != null) {
                    missingViewId = R.id.multiMessageActionContainerLinearLayout
                    val multiMessageActionContainer: LinearLayout? =
                        ViewBindings.findChildViewById(root, R.id.multiMessageActionContainerLinearLayout)
                    // The multi-message action container is only checked for presence and is not
                    // passed into the binding.
                    if (multiMessageActionContainer != null) {
                        return FragmentChatBinding(
                            root as InputAwareLayout,
                            contentLayout,
                            inputPanel,
                            msgRecyclerView,
                            root
                        )
                    }
                }
            }
        }

        // missingViewId holds the id of the first lookup that returned null. For example, if
        // contentLayout exists but the input panel does not, the message names
        // inputPanelFrameLayout.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
