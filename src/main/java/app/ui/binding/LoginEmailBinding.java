/*
 * Holds a screen's views under a NestedScrollView root: one EditText, a Group, an ImageView, a
 * BLTextView continue control and an error text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The email login screen (activity_login_email), built by app.login.LoginEmailBindingInflater. */
public final class LoginEmailBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final EditText etEmail;

    /**
     * A ConstraintLayout Group: one visibility call on it covers every view it references.
     */
    public final Group groupPaymentSuccess;

    public final ImageView ivBack;

    public final BLTextView tvContinue;

    public final AppCompatTextView tvEmailError;

    /**
     * Each parameter has a distinct type, so the compiler catches a reordered call. Nothing is
     * null-checked.
     */
    public LoginEmailBinding(NestedScrollView rootView, EditText etEmail, Group groupPaymentSuccess, ImageView ivBack, BLTextView tvContinue, AppCompatTextView tvEmailError) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.groupPaymentSuccess = groupPaymentSuccess;
        this.ivBack = ivBack;
        this.tvContinue = tvContinue;
        this.tvEmailError = tvEmailError;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
