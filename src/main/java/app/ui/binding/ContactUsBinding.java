/*
 * Holds the contact-us layout's ConstraintLayout root and its one RecyclerView. The constructor
 * only stores the two views it is given, and getRoot returns the root with its own type.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The contact-us list (fragment_contact_us), built by app.chat.ui2.ContactUsBindingInflater. */
public final class ContactUsBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView rvContactList;

    public ContactUsBinding(ConstraintLayout rootView, RecyclerView rvContactList) {
        this.rootView = rootView;
        this.rvContactList = rvContactList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
