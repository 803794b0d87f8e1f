/*
 * Holds the views of the account activated screen under a NestedScrollView root: two text buttons,
 * tvCreatePassword and tvGetStarted, plus the plain views viewOrLeft and viewOrRight. It has no
 * inflate or bind, so every view is found elsewhere and passed to the constructor.
 */
package app.ui.binding;

import android.view.View;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The account activated screen (activity_account_activated), built by app.login.AccountActivatedBindingInflater. */
public final class AccountActivatedBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final BLTextView tvCreatePassword;

    public final BLTextView tvGetStarted;

    public final View viewOrLeft;

    public final View viewOrRight;

    public AccountActivatedBinding(NestedScrollView rootView, BLTextView tvCreatePassword, BLTextView tvGetStarted, View viewOrLeft, View viewOrRight) {
        this.rootView = rootView;
        this.tvCreatePassword = tvCreatePassword;
        this.tvGetStarted = tvGetStarted;
        this.viewOrLeft = viewOrLeft;
        this.viewOrRight = viewOrRight;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
