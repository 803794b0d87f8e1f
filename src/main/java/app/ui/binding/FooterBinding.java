/*
 * Holds the two footer buttons of the fragment_footer layout under its NestedScrollView root.
 * inflate builds the view tree and passes it to bind, which finds both buttons by ID and either
 * returns a binding or throws, so bind never returns a binding with a null button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.talrotec.vpn.R;

/** The sign-up sent page (fragment_footer) of app.signin.BaseFragmentPresenter: its two footer buttons. */
public final class FooterBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final BLTextView primaryButton;

    public final AppCompatTextView secondaryButton;

    public FooterBinding(NestedScrollView rootView, BLTextView primaryButton, AppCompatTextView secondaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public final NestedScrollView getRoot() {
        return rootView;
    }

    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the new root rather than the parent; when
        // attachToParent is true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FooterBinding bind(View rootView) {
        // id is reassigned before each lookup, so on failure it still holds the ID that was not
        // found. For example, a layout with only tv_primary_button reports tv_secondary_button.
        int id = R.id.tv_primary_button;
        BLTextView primaryButton = (BLTextView) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = R.id.tv_secondary_button;
            AppCompatTextView secondaryButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton != null) {
                // The cast throws ClassCastException if the given root is not a NestedScrollView.
                return new FooterBinding((NestedScrollView) rootView, primaryButton, secondaryButton);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
