/*
 * Inflates the billing-problem settings row and can attach it to the given parent. It then checks
 * that three required child views exist before wrapping the root in a binding. The lookups run in
 * a fixed order, and the first id that is missing is named in the thrown exception.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemSettingBillingProblemBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R

object BillingProblemItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSettingBillingProblemBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemSettingBillingProblemBinding {
        // Passing attachToRoot as false makes the call return the inflated layout itself.
        // Attaching is done by hand below, so a call with p3 true and a null p2 throws at p2!!.
        val rootView = p1.inflate(R.layout.item_setting_billing_problem, p2, false)
        if (p3) {
            p2!!.addView(rootView)
        }

        // This cast runs before any child lookup. A root of another type therefore fails with
        // ClassCastException before the missing-view message can be raised.
        val layout = rootView as BLConstraintLayout
        // id of the required child being checked; reported if it is missing
        var viewId = R.id.tv_get_premium
        if (ViewBindings.findChildViewById<BLTextView>(rootView, viewId) != null) {
            viewId = R.id.tv_get_premium_info
            if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) != null) {
                viewId = R.id.tv_problem_info
                if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) != null) {
                    // Only the root goes into the binding. The three children are checked for
                    // presence and nothing more.
                    return ItemSettingBillingProblemBinding(layout)
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
