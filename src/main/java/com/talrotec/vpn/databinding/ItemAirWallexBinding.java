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

/** Payment row item_air_wallex (AirWallexItemInflater); viewSelected is view_other_pay_bg. */
public final class ItemAirWallexBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BLTextView tvAddMonth;
    /**
     * The row's selection marker. Every payment-row binding here has these same three fields, so
     * code can treat the rows alike by field name.
     */
    public final BLView viewSelected;

    public ItemAirWallexBinding(ConstraintLayout rootView, BLTextView tvAddMonth, BLView viewSelected) {
        this.rootView = rootView;
        this.tvAddMonth = tvAddMonth;
        this.viewSelected = viewSelected;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
