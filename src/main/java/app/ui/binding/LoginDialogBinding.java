/*
 * Holds three nested layouts: a CoordinatorLayout root, a ConstraintLayout container, and a
 * FrameLayout named flContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/** The sign-in bottom sheet (activity_login_dialog), built by app.login.LoginDialogBindingInflater. */
public final class LoginDialogBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final ConstraintLayout container;

    public final FrameLayout flContainer;

    public LoginDialogBinding(CoordinatorLayout rootView, ConstraintLayout container, FrameLayout flContainer) {
        this.rootView = rootView;
        this.container = container;
        this.flContainer = flContainer;
    }

    /**
     * The covariant return gives callers the CoordinatorLayout itself without casting.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
