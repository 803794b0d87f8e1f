/*
 * Binds only a row's ConstraintLayout root. With no child fields, anything inside the row has to
 * be reached through that root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_contact_text (ContactTextInflater). */
public final class ItemContactTextBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ItemContactTextBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
