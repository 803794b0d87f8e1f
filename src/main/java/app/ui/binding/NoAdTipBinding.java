/*
 * Holds the views of a tip layout: a CoordinatorLayout root around a ConstraintLayout container
 * with two BLTextView buttons, tvLater and tvUnlimited. It inflates and looks up nothing. Its
 * constructor only stores the views the caller passes, and getRoot returns the coordinator.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

public final class NoAdTipBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final BLTextView tvLater;

    public final BLTextView tvUnlimited;

    public NoAdTipBinding(CoordinatorLayout rootView, ConstraintLayout container, BLTextView tvLater, BLTextView tvUnlimited) {
        this.rootView = rootView;
        this.container = container;
        this.tvLater = tvLater;
        this.tvUnlimited = tvUnlimited;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
