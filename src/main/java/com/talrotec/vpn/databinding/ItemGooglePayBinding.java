/*
 * Keeps one payment-method row's views as final references that the constructor sets once. getRoot
 * returns the row's constraint-layout root.
 */
package com.talrotec.vpn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/** Payment row item_google_pay (GooglePayItemInflater); viewSelected is view_google_pay_bg. */
public final class ItemGooglePayBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BLTextView tvAddMonth;
    /**
     * The row's selection marker. It has the same name and type as in the other payment-row
     * bindings, so one handler can toggle any row's marker.
     */
    public final BLView viewSelected;

    public ItemGooglePayBinding(ConstraintLayout rootView, BLTextView tvAddMonth, BLView viewSelected) {
        this.rootView = rootView;
        this.tvAddMonth = tvAddMonth;
        this.viewSelected = viewSelected;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
