/*
 * Holds the eleven views of the password login screen, root included: the password field with
 * viewPasswordEditBg, the back icon, the email and error texts, and the continue, one-time-code
 * and forgot-password texts. The constructor only stores references. inflate hands the whole job
 * of loading the layout and finding views to a function held by the factory's companion object, so
 * this class never reads a layout itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import app.login.LoginPasswordBindingFactory;
import com.google.android.material.textfield.TextInputEditText;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/** The password login screen (activity_login_password), built by app.login.LoginPasswordBindingFactory. */
public final class ActivityLoginPasswordBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final TextInputEditText etPassword;

    public final ImageView ivBack;

    public final BLTextView tvContinue;

    public final AppCompatTextView tvEmail;

    public final AppCompatTextView tvForgotPassword;

    public final BLTextView tvOneTimeCode;

    public final AppCompatTextView tvPasswordError;

    public final View viewOrLeft;

    public final View viewOrRight;

    public final BLView viewPasswordEditBg;

    /**
     * Many arguments share a type, so swapping two AppCompatTextView, two BLTextView or viewOrLeft
     * and viewOrRight compiles but binds the wrong view.
     */
    public ActivityLoginPasswordBinding(NestedScrollView rootView, TextInputEditText etPassword, ImageView ivBack, BLTextView tvContinue, AppCompatTextView tvEmail, AppCompatTextView tvForgotPassword, BLTextView tvOneTimeCode, AppCompatTextView tvPasswordError, View viewOrLeft, View viewOrRight, BLView viewPasswordEditBg) {
        this.rootView = rootView;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.tvContinue = tvContinue;
        this.tvEmail = tvEmail;
        this.tvForgotPassword = tvForgotPassword;
        this.tvOneTimeCode = tvOneTimeCode;
        this.tvPasswordError = tvPasswordError;
        this.viewOrLeft = viewOrLeft;
        this.viewOrRight = viewOrRight;
        this.viewPasswordEditBg = viewPasswordEditBg;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /** Inflates through LoginPasswordBindingFactory. */
    public static ActivityLoginPasswordBinding inflate(LayoutInflater inflater) {
        // Each call reads the companion property again and runs the function it holds with the
        // given inflater. Any view lookup or error handling happens in that function, not here.
        return LoginPasswordBindingFactory.Companion.getLOGIN_PASSWORD_INFLATER().invoke(inflater);
    }
}
