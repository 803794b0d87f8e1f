/*
 * Holds a row with a BLConstraintLayout root, one BLTextView and two AppCompatTextViews.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/** Row item_setting_get_premium (GetPremiumItemInflater): tv_get_premium, tv_get_premium_info, tv_remove_ads. */
public final class ItemSettingGetPremiumBinding implements ViewBinding {
    public final BLConstraintLayout rootView;
    public final BLTextView tvButton;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvDesc;

    /**
     * tvTitle and tvDesc share a type, so only the argument order keeps each field on its intended
     * view. A swap still compiles.
     */
    public ItemSettingGetPremiumBinding(BLConstraintLayout rootView, BLTextView tvButton, AppCompatTextView tvTitle, AppCompatTextView tvDesc) {
        this.rootView = rootView;
        this.tvButton = tvButton;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
