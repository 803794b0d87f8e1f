/*
 * Inflates the user-info settings row, can attach it to the parent, and checks six children in a
 * fixed order. The card background, the app logo and the copy icon only have to exist. The binding
 * keeps the root plus the premium tag, the sign-in text and the user-id text. The first child that
 * is missing ends the checks, and its id name is reported in a NullPointerException.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemSettingUserInfoBinding
import com.google.android.material.card.MaterialCardView
import com.talrotec.vpn.R

object UserInfoItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSettingUserInfoBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemSettingUserInfoBinding {
        // The layout is inflated without attaching, so rootView is the row's own root. p3 adds it
        // to p2 afterwards, which requires p2 to be non-null.
        val rootView = p1.inflate(R.layout.item_setting_user_info, p2, false)
        if (p3) {
            p2!!.addView(rootView)
        }

        // id of the required child being checked; reported if it is missing
        var viewId = R.id.cv_bg
        if (ViewBindings.findChildViewById<MaterialCardView>(rootView, viewId) != null) {
            viewId = R.id.iv_app_logo
            if (ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId) != null) {
                viewId = R.id.iv_copy
                if (ViewBindings.findChildViewById<ImageView>(rootView, viewId) != null) {
                    viewId = R.id.iv_user_premium_tag
                    val ivUserPremiumTag = ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId)
                    if (ivUserPremiumTag != null) {
                        viewId = R.id.tv_sign_in
                        val tvSignIn = ViewBindings.findChildViewById<TextView>(rootView, viewId)
                        if (tvSignIn != null) {
                            viewId = R.id.tv_user_id
                            val tvUserId = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                            if (tvUserId != null) {
                                // The root cast runs only once all six children are found. The
                                // arguments follow the binding's positional order: the root, the
                                // tag, then the two texts.
                                return ItemSettingUserInfoBinding(
                                    rootView as ConstraintLayout,
                                    ivUserPremiumTag,
                                    tvSignIn,
                                    tvUserId
                                )
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv_copy is missing, viewId holds R.id.iv_copy when its lookup fails. The
        // message names iv_copy, and iv_user_premium_tag, tv_sign_in and tv_user_id are never
        // looked up.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
