/*
 * Turns the item_tink_off layout into an ItemTinkOffBinding. The stateless object inflates the
 * layout detached and adds it to the parent only on request. It then confirms that every required
 * child exists, throwing NullPointerException that names the first missing resource. The root,
 * tvAddMonth and viewTinkOffPayBg are the only values passed to the binding; the remaining lookups
 * act as existence checks.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.ItemTinkOffBinding
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

/**
 * Carries no state, so every caller needing this InflateFunction can share it.
 */
object TinkOffItemInflater : InflateFunction<ItemTinkOffBinding> {

    /**
     * Returns a binding only after all checks pass. attachToRoot true requires a non-null parent.
     */
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): ItemTinkOffBinding {
        // With the flag false, inflate returns the new root itself, and the parent, if given,
        // still provides layout params.
        val rootView = layoutInflater.inflate(R.layout.item_tink_off, parent, false)
        if (attachToRoot) {
            // A null parent with attachToRoot true throws NullPointerException here.
            parent!!.addView(rootView)
        }
        // Every required view is looked up in layout order; the first missing one aborts.
        ViewBindings.findChildViewById<Group?>(rootView, R.id.group_gp) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.group_gp)}"
        )
        // The found view is not stored; reaching the next line only proves it exists.
        ViewBindings.findChildViewById<AppCompatImageView?>(rootView, R.id.iv_google_pay_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_google_pay_tag)}"
        )
        ViewBindings.findChildViewById<AppCompatImageView?>(rootView, R.id.iv_other_first_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_other_first_tag)}"
        )
        ViewBindings.findChildViewById<AppCompatImageView?>(rootView, R.id.iv_other_second_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_other_second_tag)}"
        )
        // Stored because the binding constructor takes it as its text view.
        val tvAddMonth = ViewBindings.findChildViewById<BLTextView?>(rootView, R.id.tv_add_month) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_add_month)}"
        )
        ViewBindings.findChildViewById<AppCompatTextView?>(rootView, R.id.tv_google_pay_title) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_google_pay_title)}"
        )
        ViewBindings.findChildViewById<AppCompatTextView?>(rootView, R.id.tv_other_pay_title) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_other_pay_title)}"
        )
        ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_google_pay_bg) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_google_pay_bg)}"
        )
        ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_google_pay_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_google_pay_tag)}"
        )
        ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_other_pay_second_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_other_pay_second_tag)}"
        )
        ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_other_pay_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_other_pay_tag)}"
        )
        // The final check, and the background view handed to the binding.
        val viewTinkOffPayBg = ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_tink_off_pay_bg) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_tink_off_pay_bg)}"
        )
        // The cast throws ClassCastException unless the root is a ConstraintLayout. The argument
        // order is root, text view, then background view.
        return ItemTinkOffBinding(
            rootView as ConstraintLayout,
            tvAddMonth,
            viewTinkOffPayBg,
        )
    }
}
