/*
 * Holds a simple row: a ConstraintLayout root, one ImageView icon and a title text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_setting_logout (LogoutItemInflater). */
public final class ItemSettingLogoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivIcon;
    public final AppCompatTextView tvTitle;

    /**
     * Stores the three views without checks. Each has a distinct type, so the compiler rejects
     * misordered arguments.
     */
    public ItemSettingLogoutBinding(ConstraintLayout rootView, ImageView ivIcon, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
