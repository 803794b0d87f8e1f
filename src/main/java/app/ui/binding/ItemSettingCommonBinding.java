/*
 * Holds the views of a settings row: a ConstraintLayout root with a Group, three image views, five
 * AppCompatTextViews and a divider, all supplied by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/** Row item_setting_common (CommonItemInflater). */
public final class ItemSettingCommonBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Group: a visibility set on it applies to every view it references, so
     * those views are shown or hidden together rather than one by one.
     */
    public final Group groupPremium;
    public final ImageView ivIcon;
    /**
     * Typed ImageFilterView rather than ImageView, unlike the other two images, so its own
     * properties are reachable without a cast.
     */
    public final ImageFilterView ivNewMessage;
    public final ImageView ivNextTag;
    public final AppCompatTextView tvAccountTime;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvLanguage;
    public final AppCompatTextView tvPremium;
    public final AppCompatTextView tvVersion;
    public final View viewLine;

    /**
     * Five AppCompatTextView parameters sit side by side, so a reordered call compiles and shifts
     * texts between fields. The call must follow this exact order.
     */
    public ItemSettingCommonBinding(ConstraintLayout rootView, Group groupPremium, ImageView ivIcon, ImageFilterView ivNewMessage, ImageView ivNextTag, AppCompatTextView tvAccountTime, AppCompatTextView tvTitle, AppCompatTextView tvLanguage, AppCompatTextView tvPremium, AppCompatTextView tvVersion, View viewLine) {
        this.rootView = rootView;
        this.groupPremium = groupPremium;
        this.ivIcon = ivIcon;
        this.ivNewMessage = ivNewMessage;
        this.ivNextTag = ivNextTag;
        this.tvAccountTime = tvAccountTime;
        this.tvTitle = tvTitle;
        this.tvLanguage = tvLanguage;
        this.tvPremium = tvPremium;
        this.tvVersion = tvVersion;
        this.viewLine = viewLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
