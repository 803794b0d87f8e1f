/*
 * Binds the email layout in two steps. inflate creates the view tree and attaches it if asked.
 * bind then finds the five required children, which are the back icon, email field, error text,
 * error Group and submit button, and builds the holder. bind also works alone on a tree inflated
 * elsewhere, provided its root is a NestedScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.talrotec.vpn.R;

/** The find-password email page (fragment_email) of app.signin.EmailFragmentPresenter. */
public final class EmailBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final ImageView backButton;

    public final EditText emailInput;

    public final AppCompatTextView errorMessage;

    public final Group groupError;

    public final BLTextView submitButton;

    public EmailBinding(NestedScrollView rootView, ImageView backButton, EditText emailInput,
            AppCompatTextView errorMessage, Group groupError, BLTextView submitButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.emailInput = emailInput;
        this.errorMessage = errorMessage;
        this.groupError = groupError;
        this.submitButton = submitButton;
    }

    @Override
    public final NestedScrollView getRoot() {
        return rootView;
    }

    public static EmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the parent supply layout params without adding
        // the root. The addView below attaches it only when asked, and with attachToParent true a
        // null parent fails there.
        View root = inflater.inflate(R.layout.fragment_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmailBinding bind(View rootView) {
        int id;
        // The labeled block runs each lookup in order. A null result breaks out with id still set
        // to the missing view's ID, so the code after the block names it; when all five are found,
        // the return inside the block is taken.
        missingId: {
            id = R.id.iv_back;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.et_email;
            EditText emailInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) break missingId;
            id = R.id.tv_error_tips;
            AppCompatTextView errorMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) break missingId;
            id = R.id.group_error;
            Group groupError = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupError == null) break missingId;
            id = R.id.tv_submit;
            BLTextView submitButton = (BLTextView) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            return new EmailBinding((NestedScrollView) rootView, backButton, emailInput, errorMessage, groupError, submitButton);
        }
        // getResourceName gives the full package:type/entry form of the ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
