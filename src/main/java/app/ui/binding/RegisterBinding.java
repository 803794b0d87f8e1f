/*
 * Keeps the sign-up page's views in fields: the email EditText, an error Group with its tip text,
 * the register button and the sign-in link, all under a NestedScrollView that getRoot returns. No
 * lookup happens here; the constructor only stores the views it receives.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The older sign-up page (fragment_register), built by app.signin.RegisterBindingInflater. */
public final class RegisterBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final EditText etRegisterEmail;

    /**
     * Visibility set on a ConstraintLayout Group applies to every view the layout lists as its
     * member, so the members change together.
     */
    public final Group groupError;

    public final AppCompatTextView tvLoginErrorTips;

    public final BLTextView tvRegister;

    public final AppCompatTextView tvRegisterSignIn;

    public RegisterBinding(NestedScrollView rootView, EditText etRegisterEmail, Group groupError, AppCompatTextView tvLoginErrorTips, BLTextView tvRegister, AppCompatTextView tvRegisterSignIn) {
        this.rootView = rootView;
        this.etRegisterEmail = etRegisterEmail;
        this.groupError = groupError;
        this.tvLoginErrorTips = tvLoginErrorTips;
        this.tvRegister = tvRegister;
        this.tvRegisterSignIn = tvRegisterSignIn;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
