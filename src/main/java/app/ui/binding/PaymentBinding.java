/*
 * Binds the payment page's three BLTextView buttons to fields, either by inflating the layout or
 * by looking the views up under an existing root. inflate never lets the inflater attach. It adds
 * the root to the parent itself when asked, then hands off to bind, which checks each required id
 * in turn and stops at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.talrotec.vpn.R;

/** The plan and pay page (fragment_payment_method) of payment.PaymentMethodFragment. */
public final class PaymentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final BLTextView monthlyButton;

    public final BLTextView payButton;

    public final BLTextView yearlyButton;

    public PaymentBinding(ConstraintLayout rootView, BLTextView monthlyButton, BLTextView payButton,
            BLTextView yearlyButton) {
        this.rootView = rootView;
        this.monthlyButton = monthlyButton;
        this.payButton = payButton;
        this.yearlyButton = yearlyButton;
    }

    @Override
    public final ConstraintLayout getRoot() {
        return rootView;
    }

    public static PaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater from attaching, so the addView below is the only
        // attachment; with attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentBinding bind(View rootView) {
        // id always holds the last id tried, so when the labeled block is left by break it names
        // the view that was not found.
        int id;
        missingId: {
            id = R.id.tv_monthly_plan;
            BLTextView monthlyButton = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (monthlyButton == null) break missingId;
            id = R.id.tv_pay_button;
            BLTextView payButton = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) break missingId;
            id = R.id.tv_yearly_plan;
            BLTextView yearlyButton = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (yearlyButton == null) break missingId;
            // The cast expects the root to be a ConstraintLayout; any other root type fails with
            // ClassCastException rather than the missing-id message.
            return new PaymentBinding((ConstraintLayout) rootView, monthlyButton, payButton, yearlyButton);
        }
        // Reached only through break: if tv_pay_button is absent, id still holds
        // R.id.tv_pay_button, and its full resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
