/*
 * Holds the views of the fragment_subscribe layout: two tab layouts, yearly and monthly plan cards
 * with their price, currency and period texts, a RecyclerView and several text controls. All but
 * three views arrive through the constructor; the other three are looked up from the root inside
 * it. The getters below the constructor are a second set of names over the same fields. Each
 * getter returns a view that is also a public field, and two pairs of getters return the same
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrotec.vpn.R;

import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/** Binding of fragment_subscribe, built by app.iap.SubscribeBindingInflater. */
public final class FragmentSubscribeBinding implements ViewBinding {
    public final NestedScrollView rootView;

    /**
     * Returned by both getTabAutoRenew and getLayoutAutoRenewTab, so either name reaches this one
     * layout.
     */
    public final ConstraintLayout clAutoRenew;

    /**
     * Returned by both getTabOneTime and getLayoutOneTimeTab.
     */
    public final ConstraintLayout clOneTime;

    /**
     * A ConstraintLayout Group: a visibility set on it applies to every view it references.
     * Returned by getGroupMonthPlan, as groupYear is by getGroupYearPlan.
     */
    public final Group groupMonth;

    public final Group groupYear;

    /**
     * Returned by getRvPayMethod; the binding sets no adapter or layout manager on it.
     */
    public final RecyclerView rvPaymentMethod;

    public final BLTextView tvAutoRenew;

    public final BLView tvAutoRenewSelected;

    public final BLView tvAutoRenewUnselected;

    public final AppCompatTextView tvBilledEveryMonth;

    public final AppCompatTextView tvCancelInfo;

    public final BLTextView tvCoinUnit;

    public final BLTextView tvContinue;

    /**
     * Returned by getTvAgreement, the name callers use for this view.
     */
    public final AppCompatTextView tvInfo2;

    public final BLTextView tvMonthPeriod;

    public final BLTextView tvMonthPrice;

    public final BLTextView tvMonthSave;

    public final AppCompatTextView tvMonthTitle;

    public final BLTextView tvMostPopular;

    public final BLTextView tvOneTime;

    public final BLView tvOneTimeSelected;

    public final BLView tvOneTimeUnselected;

    public final AppCompatTextView tvRestorePurchase;

    public final BLTextView tvSave;

    public final BLTextView tvYearCoinUnit;

    public final AppCompatTextView tvYearMonthPrice;

    public final BLTextView tvYearPeriod;

    public final BLTextView tvYearPrice;

    public final AppCompatTextView tvYearTitle;

    public final BLTextView tvYearTotalCoinUnit;

    public final BLTextView tvYearTotalMonth;

    public final BLTextView tvYearTotalPrice;

    public final BLView viewAutoRenewSelected;

    public final BLView viewEndBg;

    /**
     * A plain View, unlike the BLView backgrounds around it; no getter returns it.
     */
    public final View viewFeatureBg;

    /**
     * Returned by getViewMonthIndicator, as viewYearLine is by getViewYearIndicator.
     */
    public final BLView viewMonthLine;

    /**
     * Returned by getLayoutMonthPlan, as viewOneYearBg is by getLayoutYearPlan.
     */
    public final BLView viewOneMonthBg;

    public final BLView viewOneTimeSelected;

    public final BLView viewOneYearBg;

    public final BLView viewStartBg;

    public final BLView viewYearLine;

    public final BLView viewYearTopBg;

    /** The close control and the plan cards' check marks (looked up from the root). */
    public final View ivClose;

    public final View ivYearCheck;

    public final View ivMonthCheck;

    /**
     * Stores each argument as given, with no null checks. Many neighbours share a type;
     * tvMonthPeriod, tvMonthPrice and tvMonthSave are all BLTextView, for example. A swapped
     * argument therefore still compiles and leaves two fields pointing at each other's views, so
     * the caller's order must match this list exactly.
     */
    public FragmentSubscribeBinding(NestedScrollView rootView, ConstraintLayout clAutoRenew,
            ConstraintLayout clOneTime, Group groupMonth, Group groupYear, RecyclerView rvPaymentMethod,
            BLTextView tvAutoRenew, BLView tvAutoRenewSelected, BLView tvAutoRenewUnselected,
            AppCompatTextView tvBilledEveryMonth, AppCompatTextView tvCancelInfo, BLTextView tvCoinUnit,
            BLTextView tvContinue, AppCompatTextView tvInfo2, BLTextView tvMonthPeriod,
            BLTextView tvMonthPrice, BLTextView tvMonthSave, AppCompatTextView tvMonthTitle,
            BLTextView tvMostPopular, BLTextView tvOneTime, BLView tvOneTimeSelected,
            BLView tvOneTimeUnselected, AppCompatTextView tvRestorePurchase, BLTextView tvSave,
            BLTextView tvYearCoinUnit, AppCompatTextView tvYearMonthPrice, BLTextView tvYearPeriod,
            BLTextView tvYearPrice, AppCompatTextView tvYearTitle, BLTextView tvYearTotalCoinUnit,
            BLTextView tvYearTotalMonth, BLTextView tvYearTotalPrice, BLView viewAutoRenewSelected,
            BLView viewEndBg, View viewFeatureBg, BLView viewMonthLine, BLView viewOneMonthBg,
            BLView viewOneTimeSelected, BLView viewOneYearBg, BLView viewStartBg, BLView viewYearLine,
            BLView viewYearTopBg) {
        this.rootView = rootView;
        this.clAutoRenew = clAutoRenew;
        this.clOneTime = clOneTime;
        this.groupMonth = groupMonth;
        this.groupYear = groupYear;
        this.rvPaymentMethod = rvPaymentMethod;
        this.tvAutoRenew = tvAutoRenew;
        this.tvAutoRenewSelected = tvAutoRenewSelected;
        this.tvAutoRenewUnselected = tvAutoRenewUnselected;
        this.tvBilledEveryMonth = tvBilledEveryMonth;
        this.tvCancelInfo = tvCancelInfo;
        this.tvCoinUnit = tvCoinUnit;
        this.tvContinue = tvContinue;
        this.tvInfo2 = tvInfo2;
        this.tvMonthPeriod = tvMonthPeriod;
        this.tvMonthPrice = tvMonthPrice;
        this.tvMonthSave = tvMonthSave;
        this.tvMonthTitle = tvMonthTitle;
        this.tvMostPopular = tvMostPopular;
        this.tvOneTime = tvOneTime;
        this.tvOneTimeSelected = tvOneTimeSelected;
        this.tvOneTimeUnselected = tvOneTimeUnselected;
        this.tvRestorePurchase = tvRestorePurchase;
        this.tvSave = tvSave;
        this.tvYearCoinUnit = tvYearCoinUnit;
        this.tvYearMonthPrice = tvYearMonthPrice;
        this.tvYearPeriod = tvYearPeriod;
        this.tvYearPrice = tvYearPrice;
        this.tvYearTitle = tvYearTitle;
        this.tvYearTotalCoinUnit = tvYearTotalCoinUnit;
        this.tvYearTotalMonth = tvYearTotalMonth;
        this.tvYearTotalPrice = tvYearTotalPrice;
        this.viewAutoRenewSelected = viewAutoRenewSelected;
        this.viewEndBg = viewEndBg;
        this.viewFeatureBg = viewFeatureBg;
        this.viewMonthLine = viewMonthLine;
        this.viewOneMonthBg = viewOneMonthBg;
        this.viewOneTimeSelected = viewOneTimeSelected;
        this.viewOneYearBg = viewOneYearBg;
        this.viewStartBg = viewStartBg;
        this.viewYearLine = viewYearLine;
        this.viewYearTopBg = viewYearTopBg;
        // findViewById searches the root and its descendants and returns null when no view has the
        // ID. Unlike the other fields, these three can therefore be null, and code using them has
        // to check first. They are typed View, so no cast can fail here.
        this.ivClose = rootView.findViewById(R.id.iv_close);
        this.ivYearCheck = rootView.findViewById(R.id.iv_year_check);
        this.ivMonthCheck = rootView.findViewById(R.id.iv_month_check);
    }

    // The names SubscribeFragment reads for the views above.

    public RecyclerView getRvPayMethod() { return rvPaymentMethod; }

    public AppCompatTextView getTvAgreement() { return tvInfo2; }

    public BLView getLayoutYearPlan() { return viewOneYearBg; }

    public BLView getLayoutMonthPlan() { return viewOneMonthBg; }

    public BLTextView getBtnContinue() { return tvContinue; }

    /**
     * This and getLayoutAutoRenewTab return the same clAutoRenew. A click listener set through one
     * name replaces a listener set through the other.
     */
    public ConstraintLayout getTabAutoRenew() { return clAutoRenew; }

    public ConstraintLayout getLayoutAutoRenewTab() { return clAutoRenew; }

    /**
     * Same view as getLayoutOneTimeTab, so listeners set through either name replace each other.
     */
    public ConstraintLayout getTabOneTime() { return clOneTime; }

    public ConstraintLayout getLayoutOneTimeTab() { return clOneTime; }

    public Group getGroupYearPlan() { return groupYear; }

    public Group getGroupMonthPlan() { return groupMonth; }

    public BLTextView getTvMonthCurrency() { return tvCoinUnit; }

    public BLTextView getTvMonthUnit() { return tvMonthPeriod; }

    /**
     * Returns tvYearCoinUnit; the per-month getters below return the tvYearTotal fields instead.
     */
    public BLTextView getTvYearCurrency() { return tvYearCoinUnit; }

    public BLTextView getTvYearUnit() { return tvYearPeriod; }

    public BLTextView getTvYearPerMonthCurrency() { return tvYearTotalCoinUnit; }

    /**
     * Returns tvYearTotalPrice. getTvYearPerMonthCurrency and getTvYearPerMonthUnit likewise
     * return tvYearTotalCoinUnit and tvYearTotalMonth, so renaming either side must keep each pair
     * in step.
     */
    public BLTextView getTvYearPerMonthPrice() { return tvYearTotalPrice; }

    public BLTextView getTvYearPerMonthUnit() { return tvYearTotalMonth; }

    public BLTextView getTvYearSave() { return tvSave; }

    public AppCompatTextView getTvSubscribeDescribe() { return tvCancelInfo; }

    public AppCompatTextView getTvBilled() { return tvBilledEveryMonth; }

    public BLView getViewYearIndicator() { return viewYearLine; }

    public BLView getViewMonthIndicator() { return viewMonthLine; }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
