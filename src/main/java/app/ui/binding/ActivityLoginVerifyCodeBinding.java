/*
 * Holds the nine views of the verification code screen, root included: the etCode EditText, the
 * viewCodeDivider view, the back icon, the error, countdown, email and inline action texts, and
 * the continue button. The constructor only stores references, and inflate passes the inflater on
 * to the VERIFY_CODE_INFLATER function of the companion object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import app.login.VerifyCodeBindingFactory;
import com.noober.background.view.BLTextView;

/** The verification code screen (activity_login_verify_code), built by app.login.VerifyCodeBindingFactory. */
public final class ActivityLoginVerifyCodeBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final EditText etCode;

    public final ImageView ivBack;

    public final AppCompatTextView tvCodeError;

    public final BLTextView tvContinue;

    public final AppCompatTextView tvCountdown;

    public final AppCompatTextView tvEmail;

    public final AppCompatTextView tvInlineAction;

    public final View viewCodeDivider;

    /**
     * Five arguments are AppCompatTextView in a row, so their positional order must match the
     * field each one is meant for.
     */
    public ActivityLoginVerifyCodeBinding(NestedScrollView rootView, EditText etCode, ImageView ivBack, AppCompatTextView tvCodeError, BLTextView tvContinue, AppCompatTextView tvCountdown, AppCompatTextView tvEmail, AppCompatTextView tvInlineAction, View viewCodeDivider) {
        this.rootView = rootView;
        this.etCode = etCode;
        this.ivBack = ivBack;
        this.tvCodeError = tvCodeError;
        this.tvContinue = tvContinue;
        this.tvCountdown = tvCountdown;
        this.tvEmail = tvEmail;
        this.tvInlineAction = tvInlineAction;
        this.viewCodeDivider = viewCodeDivider;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /** Inflates through VerifyCodeBindingFactory. */
    public static ActivityLoginVerifyCodeBinding inflate(LayoutInflater inflater) {
        // This adds no checks of its own; whatever the returned function does on a missing view is
        // what the caller sees.
        return VerifyCodeBindingFactory.Companion.getVERIFY_CODE_INFLATER().invoke(inflater);
    }
}
