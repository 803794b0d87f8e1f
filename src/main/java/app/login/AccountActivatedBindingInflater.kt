/*
 * Inflates the account-activated layout with no parent and builds a binding from it, after
 * checking that each required child view is present. Views are looked up one at a time in a fixed
 * order, and the first lookup that returns null ends the checks. The binding keeps only the
 * scroll-view root, the two text buttons and the two divider views. The other views are checked
 * for presence and then dropped.
 */
package app.login

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.AccountActivatedBinding
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
class AccountActivatedBindingInflater : Function1<LayoutInflater, AccountActivatedBinding> {
    override fun invoke(inflater: LayoutInflater): AccountActivatedBinding {
        // With a null parent and attachToRoot false, inflate returns the layout's own top-level
        // view, which is what later gets cast to NestedScrollView.
        val root = inflater.inflate(R.layout.activity_account_activated, null, false)
        var missingId: Int = R.id.cl_container
        // Each break leaves missingId at the first required view that is absent.
        do {
            ViewBindings.findChildViewById(root, missingId) as ConstraintLayout? ?: break
            missingId = R.id.iv_top_logo
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.tv_create_password
            val create_password = ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.tv_get_started
            val get_started = ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.tv_or
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_page_title
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.view_or_left
            val or_left: View = ViewBindings.findChildViewById(root, missingId) ?: break
            missingId = R.id.view_or_right
            val or_right: View = ViewBindings.findChildViewById(root, missingId) ?: break
            // This root cast is outside the missing-view check and throws ClassCastException if
            // the layout's top-level element is not a NestedScrollView.
            return AccountActivatedBinding(
                root as NestedScrollView, create_password, get_started, or_left, or_right
            )
        } while (false)
        // Reached only through a break. For example, if tv_or is absent, missingId still holds
        // R.id.tv_or and the message names that resource.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * JvmField exposes the single shared instance as a static field, so Java callers can pass
         * it as a function without creating one.
         */
        @JvmField
        val INFLATER = AccountActivatedBindingInflater()
    }
}
