/*
 * Holds four views of one layout: a CoordinatorLayout root, an inner ConstraintLayout container,
 * an info text and a BLTextView control.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;

public final class InterstitialAdRewardBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final AppCompatTextView tvEarTimeSuccessInfo;

    public final BLTextView tvWatchAd;

    /**
     * Only stores its arguments, with no lookup or null check. Whoever builds it supplies views
     * already found in the inflated layout.
     */
    public InterstitialAdRewardBinding(CoordinatorLayout rootView, ConstraintLayout container,
            AppCompatTextView tvEarTimeSuccessInfo, BLTextView tvWatchAd) {
        this.rootView = rootView;
        this.container = container;
        this.tvEarTimeSuccessInfo = tvEarTimeSuccessInfo;
        this.tvWatchAd = tvWatchAd;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
