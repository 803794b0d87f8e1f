/*
 * Inflates the payment dialog layout and builds a RussianPaymentDialogBinding from it, checking
 * first that each required child view exists. A missing child fails at once with a
 * NullPointerException that names the resource, instead of leaving a null in the binding. INSTANCE
 * can be passed wherever a function from LayoutInflater to this binding is expected.
 */
package app.payment

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.binding.RussianPaymentDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.widget.NestedScrollWebView
import androidx.viewbinding.ViewBindings

class PaymentBindingInflater : Function1<LayoutInflater, RussianPaymentDialogBinding> {
    override fun invoke(inflater: LayoutInflater): RussianPaymentDialogBinding {
        // Inflated without a parent and without attaching, so the layout root itself is returned.
        val layout = inflater.inflate(R.layout.activity_payment_dialog, null, false)
        // Each lookup searches the inflated tree by ID; a null result turns into an exception that
        // includes the resource name, to make a mismatched layout easy to spot.
        val layoutChild = ViewBindings.findChildViewById(layout, R.id.container) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.resources.getResourceName(R.id.container)))
        val layoutChild1 = ViewBindings.findChildViewById(layout, R.id.viewDrag) as BottomSheetDragHandleView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.resources.getResourceName(R.id.viewDrag)))
        val layoutChild2 = ViewBindings.findChildViewById(layout, R.id.webView) as NestedScrollWebView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.resources.getResourceName(R.id.webView)))
        // The root is cast to CoordinatorLayout, so a layout with a different root type throws
        // ClassCastException here.
        return RussianPaymentDialogBinding(
            layout as CoordinatorLayout,
            layoutChild,
            layoutChild2
        )
    }
    companion object {
        val INSTANCE = PaymentBindingInflater()
    }
}
