/*
 * Holds the form views under a NestedScrollView root: two EditText fields, a Group, a BLTextView
 * and four AppCompatTextViews.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The older sign-in page (fragment_login), built by app.signin.LoginBindingInflater. */
public final class LoginBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final EditText etEmail;

    public final EditText etPassword;

    /**
     * A ConstraintLayout Group: its visibility applies to every view it references, so one call
     * shows or hides them all.
     */
    public final Group groupLoginError;

    public final AppCompatTextView tvCreateNew;

    public final AppCompatTextView tvForgotPassword;

    public final AppCompatTextView tvGetMembership;

    public final BLTextView tvLogin;

    public final AppCompatTextView tvLoginErrorTips;

    /**
     * etEmail and etPassword are both EditText, so reversing them compiles and makes etEmail refer
     * to the password field. The argument order must match this list.
     */
    public LoginBinding(NestedScrollView rootView, EditText etEmail, EditText etPassword, Group groupLoginError, AppCompatTextView tvCreateNew, AppCompatTextView tvForgotPassword, AppCompatTextView tvGetMembership, BLTextView tvLogin, AppCompatTextView tvLoginErrorTips) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.groupLoginError = groupLoginError;
        this.tvCreateNew = tvCreateNew;
        this.tvForgotPassword = tvForgotPassword;
        this.tvGetMembership = tvGetMembership;
        this.tvLogin = tvLogin;
        this.tvLoginErrorTips = tvLoginErrorTips;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
