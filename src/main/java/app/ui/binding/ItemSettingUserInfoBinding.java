/*
 * Holds a row: a ConstraintLayout root, an ImageFilterView tag and two texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_setting_user_info (UserInfoItemInflater); tvEmail is tv_sign_in. */
public final class ItemSettingUserInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageFilterView ivUserPremiumTag;
    /**
     * Typed as plain TextView, unlike tvUserId, so only TextView methods are available through it
     * without a cast.
     */
    public final TextView tvEmail;
    public final AppCompatTextView tvUserId;

    /**
     * AppCompatTextView is a TextView, so if both text arguments are AppCompatTextView, passing
     * them in the other order still compiles.
     */
    public ItemSettingUserInfoBinding(ConstraintLayout rootView, ImageFilterView ivUserPremiumTag, TextView tvEmail, AppCompatTextView tvUserId) {
        this.rootView = rootView;
        this.ivUserPremiumTag = ivUserPremiumTag;
        this.tvEmail = tvEmail;
        this.tvUserId = tvUserId;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
