/*
 * Holds the views of the success dialog: a CoordinatorLayout root around a ConstraintLayout
 * container, the title and info texts, and the tvNotNow and tvWatchAd buttons. Nothing is looked
 * up here; the constructor stores the views as given.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

public final class EarnTimeSuccessDialogBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final AppCompatTextView tvEarSuccessTittle;

    public final AppCompatTextView tvEarTimeSuccessInfo;

    public final BLTextView tvNotNow;

    public final BLTextView tvWatchAd;

    public EarnTimeSuccessDialogBinding(CoordinatorLayout rootView, ConstraintLayout container, AppCompatTextView tvEarSuccessTittle, AppCompatTextView tvEarTimeSuccessInfo, BLTextView tvNotNow, BLTextView tvWatchAd) {
        this.rootView = rootView;
        this.container = container;
        this.tvEarSuccessTittle = tvEarSuccessTittle;
        this.tvEarTimeSuccessInfo = tvEarTimeSuccessInfo;
        this.tvNotNow = tvNotNow;
        this.tvWatchAd = tvWatchAd;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
