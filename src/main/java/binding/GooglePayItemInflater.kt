/*
 * Creates an ItemGooglePayBinding from the item_google_pay layout. It inflates, optionally
 * attaches to the parent, confirms five required children exist, and returns the root with
 * tvAddMonth and viewGooglePayBg.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.ItemGooglePayBinding
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

/**
 * Stateless, so one shared instance serves every inflation.
 */
object GooglePayItemInflater : InflateFunction<ItemGooglePayBinding> {

    /**
     * A null parent is valid only when attachToRoot is false.
     */
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): ItemGooglePayBinding {
        // Inflating detached returns the layout root while still using the parent's layout params.
        val rootView = layoutInflater.inflate(R.layout.item_google_pay, parent, false)
        if (attachToRoot) {
            // Throws NullPointerException if attaching was requested without a parent.
            parent!!.addView(rootView)
        }
        // Every required view is looked up in layout order; the first missing one aborts.
        ViewBindings.findChildViewById<AppCompatImageView?>(rootView, R.id.iv_google_pay_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_google_pay_tag)}"
        )
        // Kept as the binding's text view argument.
        val tvAddMonth = ViewBindings.findChildViewById<BLTextView?>(rootView, R.id.tv_add_month) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_add_month)}"
        )
        ViewBindings.findChildViewById<AppCompatTextView?>(rootView, R.id.tv_google_pay_title) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_google_pay_title)}"
        )
        // Kept as the binding's background view argument.
        val viewGooglePayBg = ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_google_pay_bg) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_google_pay_bg)}"
        )
        // Checked for presence only; the result is discarded.
        ViewBindings.findChildViewById<BLView?>(rootView, R.id.view_google_pay_tag) ?: throw NullPointerException(
            "Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_google_pay_tag)}"
        )
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return ItemGooglePayBinding(
            rootView as ConstraintLayout,
            tvAddMonth,
            viewGooglePayBg,
        )
    }
}
