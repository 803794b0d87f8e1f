/*
 * Inflates the contact way item layout, confirms that five required children exist, and builds
 * ItemContactBinding from the root and four of them. Each failed lookup throws
 * NullPointerException with the resource name held in __viewId. The view_bg child is checked but
 * not passed on, so the binding exposes only the copy icon, contact icon, name text and view_line
 * view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemContactBinding
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object ContactWayInflater : InflateFunction<ItemContactBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemContactBinding {
        // Inflating with attachToParent false and adding the view afterwards keeps the root, not
        // the parent, as the inflate result. Parent must be non-null when attaching.
        val root = inflater.inflate(R.layout.item_contact_way, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        var __viewId = R.id.iv_contact_copy
        val ivContactCopy = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_contact_copy)
        if (ivContactCopy == null) {
            throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        }
        __viewId = R.id.iv_contact_icon
        val ivContactIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_contact_icon)
        if (ivContactIcon == null) {
            throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        }
        __viewId = R.id.tv_contact_way_name
        val tvContactWayName = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_contact_way_name)
        if (tvContactWayName == null) {
            throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        }
        __viewId = R.id.view_bg
        // This is only a presence check, and the found view is discarded.
        ViewBindings.findChildViewById<BLView>(root, R.id.view_bg) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(
                    __viewId,
                )}",
        )
        __viewId = R.id.view_line
        val viewLine = ViewBindings.findChildViewById<View>(root, R.id.view_line)
        if (viewLine == null) {
            throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(
                        __viewId,
                    )}",
            )
        }
        // The root cast assumes a ConstraintLayout root. The four views follow in lookup order,
        // without view_bg.
        return ItemContactBinding(root as ConstraintLayout, ivContactCopy, ivContactIcon, tvContactWayName, viewLine)
    }
}
