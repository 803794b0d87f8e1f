/*
 * Wraps a row that binds no child views. Only its ConstraintLayout root is held, and getRoot
 * returns it typed, so callers can use layout methods without a cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_contact_chat_button (ContactChatButtonInflater). */
public final class ItemContactChatButtonBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ItemContactChatButtonBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
