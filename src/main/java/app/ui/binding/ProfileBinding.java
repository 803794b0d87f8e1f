/*
 * Holds the reset-password tips page's views: a re-enter text, the return button and the
 * NestedScrollView root that getRoot returns. It looks up nothing itself. The constructor stores
 * whatever views it is given, and takes the root as its second argument, not its first.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The reset-password tips page (fragment_reset_password_tips), built by app.signin.ResetPasswordTipsBindingInflater. */
public final class ProfileBinding implements ViewBinding {
    public final AppCompatTextView tvReEnter;

    public final NestedScrollView rootView;

    public final BLTextView tvResetPasswordReturn;

    public ProfileBinding(AppCompatTextView tvReEnter, NestedScrollView rootView, BLTextView tvResetPasswordReturn) {
        this.tvReEnter = tvReEnter;
        this.rootView = rootView;
        this.tvResetPasswordReturn = tvResetPasswordReturn;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
