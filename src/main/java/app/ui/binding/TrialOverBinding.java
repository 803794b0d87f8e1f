/*
 * Holds the trial-over screen's views: a CoordinatorLayout root around a ConstraintLayout
 * container with titles, monthly and yearly price texts, a payment-method RecyclerView and a
 * see-all view. The constructor takes its ten views in a fixed order and only stores them.
 * Swapping two arguments of the same type, such as tvTitle and tvYearPrice, would compile yet bind
 * the wrong views.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

public final class TrialOverBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final RecyclerView rvPaymentMethod;

    public final AppCompatTextView tvAddMonths;

    public final AppCompatTextView tvChildTitle;

    public final BLTextView tvMonthPrice;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvYearPrice;

    public final AppCompatTextView tvYearPriceNormal;

    /**
     * viewSeeAll is typed as a plain View, so only View members such as click listeners and
     * visibility are reachable without a cast.
     */
    public final View viewSeeAll;

    public TrialOverBinding(CoordinatorLayout rootView, ConstraintLayout container, RecyclerView rvPaymentMethod, AppCompatTextView tvAddMonths, AppCompatTextView tvChildTitle, BLTextView tvMonthPrice, AppCompatTextView tvTitle, AppCompatTextView tvYearPrice, AppCompatTextView tvYearPriceNormal, View viewSeeAll) {
        this.rootView = rootView;
        this.container = container;
        this.rvPaymentMethod = rvPaymentMethod;
        this.tvAddMonths = tvAddMonths;
        this.tvChildTitle = tvChildTitle;
        this.tvMonthPrice = tvMonthPrice;
        this.tvTitle = tvTitle;
        this.tvYearPrice = tvYearPrice;
        this.tvYearPriceNormal = tvYearPriceNormal;
        this.viewSeeAll = viewSeeAll;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
