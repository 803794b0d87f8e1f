/*
 * Inflates the get-premium settings row, can attach it to the parent, and checks eight children in
 * a fixed order before returning a binding. The three icons and the boost-speed and
 * unlock-locations labels only have to be present. The binding keeps the root plus the get-premium
 * button, its info text and the remove-ads text. The first child that is missing stops the checks
 * and is named in a NullPointerException.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemSettingGetPremiumBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R

object GetPremiumItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSettingGetPremiumBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemSettingGetPremiumBinding {
        // Inflating without attaching keeps rootView as the row's own root. Attaching is done
        // manually when p3 is true, and it requires p2 to be non-null.
        val rootView = p1.inflate(R.layout.item_setting_get_premium, p2, false)
        if (p3) {
            p2!!.addView(rootView)
        }

        // The cast to BLConstraintLayout comes before the child checks. A root of another type
        // fails here, before any view lookup.
        val layout = rootView as BLConstraintLayout
        // id of the required child being checked; reported if it is missing
        var viewId = R.id.iv_boost_speed
        if (ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId) != null) {
            viewId = R.id.iv_remove_ads
            if (ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId) != null) {
                viewId = R.id.iv_unlock_locations
                if (ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId) != null) {
                    viewId = R.id.tv_boost_speed
                    if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) != null) {
                        viewId = R.id.tv_get_premium
                        val tvGetPremium = ViewBindings.findChildViewById<BLTextView>(rootView, viewId)
                        if (tvGetPremium != null) {
                            viewId = R.id.tv_get_premium_info
                            val tvGetPremiumInfo = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                            if (tvGetPremiumInfo != null) {
                                viewId = R.id.tv_remove_ads
                                val tvRemoveAds = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                if (tvRemoveAds != null) {
                                    viewId = R.id.tv_unlock_locations
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId) != null) {
                                        // The constructor arguments are positional: the root, then
                                        // the BLTextView button, then the two AppCompatTextView
                                        // labels in that order. Swapping the two labels would
                                        // compile but bind them the wrong way round.
                                        return ItemSettingGetPremiumBinding(
                                            layout, tvGetPremium,
                                            tvGetPremiumInfo, tvRemoveAds
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv_remove_ads is missing, viewId was set to R.id.iv_remove_ads just before
        // its lookup returned null. That is the name reported, and none of the later ids are
        // looked up.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
