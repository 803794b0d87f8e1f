/*
 * Holds the eight views of the create password screen under a NestedScrollView root: the
 * TextInputEditText for the password with viewPasswordEditBg, the back icon, the email, rule and
 * error texts, and the get-started button. It stores references only and has no inflate or bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/** The create password screen (activity_create_password), built by app.login.CreatePasswordBindingInflater. */
public final class CreatePasswordBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final TextInputEditText etPassword;

    public final ImageView ivBack;

    public final AppCompatTextView tvEmail;

    public final BLTextView tvGetStarted;

    public final AppCompatTextView tvPasswordError;

    public final AppCompatTextView tvPasswordRule;

    public final BLView viewPasswordEditBg;

    /**
     * tvEmail, tvPasswordError and tvPasswordRule share a type, so their positions must be kept.
     * The error text comes before the rule text, so a swap there would compile but bind the wrong
     * view.
     */
    public CreatePasswordBinding(NestedScrollView rootView, TextInputEditText etPassword, ImageView ivBack, AppCompatTextView tvEmail, BLTextView tvGetStarted, AppCompatTextView tvPasswordError, AppCompatTextView tvPasswordRule, BLView viewPasswordEditBg) {
        this.rootView = rootView;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.tvEmail = tvEmail;
        this.tvGetStarted = tvGetStarted;
        this.tvPasswordError = tvPasswordError;
        this.tvPasswordRule = tvPasswordRule;
        this.viewPasswordEditBg = viewPasswordEditBg;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
