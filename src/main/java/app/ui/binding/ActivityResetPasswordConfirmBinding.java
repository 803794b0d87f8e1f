/*
 * Binds the reset password confirm layout. inflate loads it detached, looks up the five required
 * children from one ID table, and only then builds the holder with the root cast to
 * NestedScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.noober.background.view.BLTextView;
import com.talrotec.vpn.R;

/** The reset password confirm screen (activity_reset_password_confirm). */
public final class ActivityResetPasswordConfirmBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final ImageView ivBack;

    public final BLTextView tvContinue;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvContent;

    public final AppCompatTextView tvEmail;

    public ActivityResetPasswordConfirmBinding(NestedScrollView rootView, ImageView ivBack, BLTextView tvContinue, AppCompatTextView tvTitle, AppCompatTextView tvContent, AppCompatTextView tvEmail) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvContinue = tvContinue;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvEmail = tvEmail;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /** Inflates activity_reset_password_confirm; a missing view is named in the thrown exception. */
    public static ActivityResetPasswordConfirmBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_reset_password_confirm, null, false);
        // The ID order is the constructor's argument order: views[0] is the back icon and views[4]
        // the email text. Adding or moving an ID means changing the casts and indices below too.
        int[] ids = {R.id.iv_back, R.id.tv_continue, R.id.tv_title, R.id.tv_content, R.id.tv_email};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first missing ID, so only that one is reported even if later
            // ones are also absent.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // Each cast assumes the layout declares that class for its ID. A different view class
        // there fails here with ClassCastException, not with the missing-view message.
        return new ActivityResetPasswordConfirmBinding((NestedScrollView) root, (ImageView) views[0], (BLTextView) views[1],
                (AppCompatTextView) views[2], (AppCompatTextView) views[3], (AppCompatTextView) views[4]);
    }
}
