/*
 * Inflates the payment dialog layout and binds it. inflate requires container, viewDrag,
 * billing_title and webView in that order, throws with the resource name of the first one missing,
 * and keeps all of them except viewDrag. The three-argument constructor builds a binding with no
 * title view directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.talrotec.vpn.R;
import com.talrotec.vpn.plato.widget.NestedScrollWebView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class RussianPaymentDialogBinding implements ViewBinding {
    /**
     * Root of the inflated layout; inflate casts it to CoordinatorLayout only after container was
     * found.
     */
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    /**
     * Can be null when built through the three-argument constructor, so code reading it should
     * handle null.
     */
    public final TextView billingTitle;

    public final NestedScrollWebView webView;

    public RussianPaymentDialogBinding(CoordinatorLayout rootView, ConstraintLayout container,
            TextView billingTitle, NestedScrollWebView webView) {
        this.rootView = rootView;
        this.container = container;
        this.billingTitle = billingTitle;
        this.webView = webView;
    }

    /** For the layouts without a title (activity_payment_dialog). */
    public RussianPaymentDialogBinding(CoordinatorLayout rootView, ConstraintLayout container,
            NestedScrollWebView webView) {
        this(rootView, container, null, webView);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static RussianPaymentDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view comes back unattached and no parent
        // supplies LayoutParams for it, so the caller must add it somewhere.
        View rootView = inflater.inflate(R.layout.activity_russian_payment_dialog, null, false);
        int id;
        missingId: {
            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
                id = R.id.viewDrag;
                // viewDrag must exist but is dropped from the binding.
                BottomSheetDragHandleView viewDrag = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
                if (viewDrag != null) {
                    id = R.id.billing_title;
                    TextView billingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    // Unlike the other checks, this one leaves the block through an explicit
                    // break; both paths reach the same throw.
                    if (billingTitle == null) {
                        break missingId;
                    }
                    id = R.id.webView;
                    NestedScrollWebView webView = (NestedScrollWebView) ViewBindings.findChildViewById(rootView, id);
                    if (webView != null) {
                        return new RussianPaymentDialogBinding(rootLayout, container, billingTitle, webView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
