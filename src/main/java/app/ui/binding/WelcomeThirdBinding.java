package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Root of fragment_welcom_third; WelcomeThirdFragmentInflater checks its views and keeps only the root. */
public final class WelcomeThirdBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public WelcomeThirdBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
