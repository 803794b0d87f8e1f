package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Root of fragment_welcom_second; WelcomeSecondFragmentInflater checks its views and keeps only the root. */
public final class WelcomeSecondBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public WelcomeSecondBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
