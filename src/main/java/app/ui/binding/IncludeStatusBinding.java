package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Root of include_status (the home screen's expired block) or include_trial_offer (its free-trial block). */
public final class IncludeStatusBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /** The whole block is the button (CaseDispatchLambda case 2 opens the purchase screen from it). */
    public final ConstraintLayout button;

    public IncludeStatusBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.button = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static IncludeStatusBinding bind(View rootView) {
        return new IncludeStatusBinding((ConstraintLayout) rootView);
    }
}
