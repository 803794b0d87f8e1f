/*
 * Holds the views of a row: a ConstraintLayout root, a BLConstraintLayout, two BLTextViews and
 * four AppCompatTextViews. The constructor only stores them, and getRoot returns the typed root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/** Row item_account_order (AccountOrderBindingInflater); viewOrderState is cv_bg, tvOrderDetail tv_expired_on, tvPlanTitle tv_order_title. */
public final class ItemAccountOrderBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BLConstraintLayout viewOrderState;
    public final BLTextView tvButton;
    public final BLTextView tvOrderDetail;
    public final AppCompatTextView tvOrderErrorInfo;
    public final AppCompatTextView tvPlanTitle;
    public final AppCompatTextView tvOrderType;
    public final AppCompatTextView tvOrderTypeStatus;

    /**
     * The last four parameters are all AppCompatTextView, and tvButton and tvOrderDetail are both
     * BLTextView. Argument order alone ties each field to its view, so a swap compiles and sends
     * text to the wrong control.
     */
    public ItemAccountOrderBinding(ConstraintLayout rootView, BLConstraintLayout viewOrderState, BLTextView tvButton, BLTextView tvOrderDetail, AppCompatTextView tvOrderErrorInfo, AppCompatTextView tvPlanTitle, AppCompatTextView tvOrderType, AppCompatTextView tvOrderTypeStatus) {
        this.rootView = rootView;
        this.viewOrderState = viewOrderState;
        this.tvButton = tvButton;
        this.tvOrderDetail = tvOrderDetail;
        this.tvOrderErrorInfo = tvOrderErrorInfo;
        this.tvPlanTitle = tvPlanTitle;
        this.tvOrderType = tvOrderType;
        this.tvOrderTypeStatus = tvOrderTypeStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
