/*
 * Inflates the contact chat button item layout and checks that each of its four required child
 * views is present before wrapping the root in ItemContactChatButtonBinding. A missing view throws
 * NullPointerException naming its resource. The found views are not kept, since the binding
 * receives only the root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemContactChatButtonBinding
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object ContactChatButtonInflater : InflateFunction<ItemContactChatButtonBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemContactChatButtonBinding {
        // The layout is always inflated detached, so the root is returned as it is. It is added to
        // parent afterwards only when attachToParent is set, and a null parent then throws at the
        // !! assertion.
        val root = inflater.inflate(R.layout.item_contact_chat_button, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // __viewId holds the id under check so that the error message can name it.
        var __viewId = R.id.iv_contact_icon
        ViewBindings.findChildViewById<ImageView>(root, R.id.iv_contact_icon)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        __viewId = R.id.tv_contact_way_name
        ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_contact_way_name)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        __viewId = R.id.tv_live_chat_info
        ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_live_chat_info)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        __viewId = R.id.view_live_chat_bg
        ViewBindings.findChildViewById<BLView>(root, R.id.view_live_chat_bg) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(
                    __viewId,
                )}",
        )
        // The cast assumes the layout root is a ConstraintLayout.
        return ItemContactChatButtonBinding(root as ConstraintLayout)
    }
}
