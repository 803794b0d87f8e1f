/*
 * Gathers the set-password screen's views under a NestedScrollView root: password and confirmation
 * TextInputEditText fields, a back icon, title, error and rule texts, and a submit button. The
 * constructor only stores them. Building an instance from a LayoutInflater is left to the inflater
 * object that inflate calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import app.login.SetPasswordBindingInflater;
import com.google.android.material.textfield.TextInputEditText;
import com.noober.background.view.BLTextView;

/** The set password screen (activity_set_password), built by app.login.SetPasswordBindingInflater. */
public final class SetPasswordBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final TextInputEditText etConfirmPassword;

    public final TextInputEditText etPassword;

    public final ImageView ivBack;

    public final AppCompatTextView tvPageTitle;

    public final AppCompatTextView tvPasswordError;

    public final AppCompatTextView tvPasswordRule;

    public final BLTextView tvSubmit;

    public SetPasswordBinding(NestedScrollView rootView, TextInputEditText etConfirmPassword, TextInputEditText etPassword, ImageView ivBack, AppCompatTextView tvPageTitle, AppCompatTextView tvPasswordError, AppCompatTextView tvPasswordRule, BLTextView tvSubmit) {
        this.rootView = rootView;
        this.etConfirmPassword = etConfirmPassword;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.tvPageTitle = tvPageTitle;
        this.tvPasswordError = tvPasswordError;
        this.tvPasswordRule = tvPasswordRule;
        this.tvSubmit = tvSubmit;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /** Inflates through SetPasswordBindingInflater. */
    public static SetPasswordBinding inflate(LayoutInflater inflater) {
        // This overload takes no parent or attach flag, so the caller gets the root back and must
        // attach it itself.
        return SetPasswordBindingInflater.INFLATER.invoke(inflater);
    }
}
