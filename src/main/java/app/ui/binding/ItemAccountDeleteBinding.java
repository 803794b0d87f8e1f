/*
 * Wraps a row whose only bound view is its ConstraintLayout root. getRoot returns that root typed
 * as ConstraintLayout, so callers need no cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_account_delete (AccountDeleteBindingInflater). */
public final class ItemAccountDeleteBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ItemAccountDeleteBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
