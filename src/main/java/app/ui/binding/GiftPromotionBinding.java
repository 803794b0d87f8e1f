/*
 * Binds a view tree to typed fields. bind looks up nine child views by id in a fixed order, stops
 * at the first one absent and throws with that id's resource name. Only when all nine exist does
 * it build the binding, keeping five of them plus the root, which must itself be a
 * BLConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.noober.background.view.BLConstraintLayout;
import com.talrotec.vpn.R;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class GiftPromotionBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind, cast to BLConstraintLayout.
     */
    public final BLConstraintLayout rootView;

    public final BLConstraintLayout clButton;

    public final AppCompatTextView tvAddMonths;

    public final AppCompatTextView tvPromotionNumber;

    public final AppCompatTextView tvPromotionNumberTitle;

    public final AppCompatTextView tvTitleGift;

    /**
     * Stores the views as given with no null checks; bind is the path that guarantees each one is
     * present.
     */
    public GiftPromotionBinding(BLConstraintLayout rootView, BLConstraintLayout clButton,
            AppCompatTextView tvAddMonths, AppCompatTextView tvPromotionNumber,
            AppCompatTextView tvPromotionNumberTitle, AppCompatTextView tvTitleGift) {
        this.rootView = rootView;
        this.clButton = clButton;
        this.tvAddMonths = tvAddMonths;
        this.tvPromotionNumber = tvPromotionNumber;
        this.tvPromotionNumberTitle = tvPromotionNumberTitle;
        this.tvTitleGift = tvTitleGift;
    }

    /**
     * Returns the root held since construction; no lookup happens here.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * A ClassCastException, not the NullPointerException below, results if a found view or the
     * root has an unexpected type.
     */
    public static GiftPromotionBinding bind(View rootView) {
        int id;
        // Each failed check breaks out of this labelled block to the shared throw, with id still
        // holding the last id looked up.
        missingId: {
            id = R.id.cl_button;
            BLConstraintLayout clButton = (BLConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clButton != null) {
                // cl_container_button, cl_promotion_info, iv_gift and tv_button_name must exist
                // but are not stored in the binding.
                id = R.id.cl_container_button;
                BLConstraintLayout clContainerButton = (BLConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (clContainerButton != null) {
                    id = R.id.cl_promotion_info;
                    BLConstraintLayout clPromotionInfo = (BLConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (clPromotionInfo != null) {
                        id = R.id.iv_gift;
                        ImageView ivGift = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivGift != null) {
                            id = R.id.tv_add_months;
                            AppCompatTextView tvAddMonths = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvAddMonths != null) {
                                id = R.id.tv_button_name;
                                AppCompatTextView tvButtonName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvButtonName != null) {
                                    id = R.id.tv_promotion_number;
                                    AppCompatTextView tvPromotionNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvPromotionNumber != null) {
                                        id = R.id.tv_promotion_number_title;
                                        AppCompatTextView tvPromotionNumberTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvPromotionNumberTitle != null) {
                                            id = R.id.tv_title_gift;
                                            AppCompatTextView tvTitleGift = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTitleGift != null) {
                                                // Reached only when all nine lookups succeeded; the
                                                // root is cast here, after the children were found.
                                                return new GiftPromotionBinding((BLConstraintLayout) rootView, clButton, tvAddMonths, tvPromotionNumber, tvPromotionNumberTitle, tvTitleGift);
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // Example: if tv_button_name is absent, id holds R.id.tv_button_name, so the message names
        // that view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
