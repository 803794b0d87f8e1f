/*
 * Binds only a row's root, a BLConstraintLayout, and getRoot returns it with that type, so callers
 * reach its methods without a cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLConstraintLayout;

/** Row item_setting_billing_problem (BillingProblemItemInflater). */
public final class ItemSettingBillingProblemBinding implements ViewBinding {
    public final BLConstraintLayout rootView;

    public ItemSettingBillingProblemBinding(BLConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
