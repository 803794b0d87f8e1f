/*
 * Holds a Lottie animation view for an ad-loading layout together with its ConstraintLayout root.
 * The constructor only stores the two views, and getRoot returns the root typed as a plain View.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

public final class ShowAdLoadingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LottieAnimationView lottieView;

    public ShowAdLoadingBinding(ConstraintLayout rootView, LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.lottieView = lottieView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
