/*
 * Inflates the contact text item layout, requires its single tv_info child, and wraps the root in
 * ItemContactTextBinding. A missing child throws NullPointerException with the resource name.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemContactTextBinding
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object ContactTextInflater : InflateFunction<ItemContactTextBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemContactTextBinding {
        val root = inflater.inflate(R.layout.item_contact_text, parent, false)
        // The root is added by hand only here, and attaching with a null parent throws at
        // parent!!.
        if (attachToParent) {
            parent!!.addView(root)
        }
        var __viewId = R.id.tv_info
        ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_info) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(
                    __viewId,
                )}",
        )
        return ItemContactTextBinding(root as ConstraintLayout)
    }
}
