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

/** Payment row item_tink_off (TinkOffItemInflater); viewSelected is view_tink_off_pay_bg. */
public final class ItemTinkOffBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BLTextView tvAddMonth;
    /**
     * The row's selection marker. It has the same name and type as in the other payment-row
     * bindings, so one handler can toggle any row's marker.
     */
    public final BLView viewSelected;

    public ItemTinkOffBinding(ConstraintLayout rootView, BLTextView tvAddMonth, BLView viewSelected) {
        this.rootView = rootView;
        this.tvAddMonth = tvAddMonth;
        this.viewSelected = viewSelected;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
