/*
 * Holds a timeout tip's views: a CoordinatorLayout root around a ConstraintLayout container, with
 * a retry button and an unlimited button. It has the same shape as NoAdTipBinding, with tvRetry in
 * place of tvLater, and looks up no views itself.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

public final class TimeoutTipBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final BLTextView tvRetry;

    public final BLTextView tvUnlimited;

    public TimeoutTipBinding(CoordinatorLayout rootView, ConstraintLayout container, BLTextView tvRetry, BLTextView tvUnlimited) {
        this.rootView = rootView;
        this.container = container;
        this.tvRetry = tvRetry;
        this.tvUnlimited = tvUnlimited;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
