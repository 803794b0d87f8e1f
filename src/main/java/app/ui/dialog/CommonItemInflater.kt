/*
 * Inflates the common settings row and builds a binding that holds the root and ten named
 * children. Each child is looked up in a fixed order, and every lookup that succeeds moves viewId
 * on to the next id. The nested ifs reach the binding constructor only when all eleven lookups
 * succeed. On the first null result, control falls through to the throw. There the last assigned
 * viewId becomes a resource name, so the message names exactly the view that was missing.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemSettingCommonBinding
import com.talrotec.vpn.R

object CommonItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSettingCommonBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemSettingCommonBinding {
        // Inflating without attaching keeps rootView as the row's own root rather than the parent.
        // When p3 is true the row is added by hand, and p2!! throws if there is no parent.
        val rootView = p1.inflate(R.layout.item_setting_common, p2, false)
        if(p3) {
            p2!!.addView(rootView)
        }

        // id of the required child being checked; reported if it is missing
        var viewId = R.id.group_premium
        val groupPremium = ViewBindings.findChildViewById<Group>(rootView, viewId)
        if (groupPremium != null) {
            viewId = R.id.iv_item_tag
            val ivSetting = ViewBindings.findChildViewById<ImageView>(rootView, viewId)
            if (ivSetting != null) {
                viewId = R.id.iv_new_message
                val ivNewMessage = ViewBindings.findChildViewById<ImageFilterView>(rootView, viewId)
                if (ivNewMessage != null) {
                    viewId = R.id.iv_next_tag
                    val ivRighttArrow = ViewBindings.findChildViewById<ImageView>(rootView, viewId)
                    if (ivRighttArrow != null) {
                        viewId = R.id.iv_premium_tag
                        // iv_premium_tag only has to exist. Unlike the views checked around it, it
                        // is not stored in the binding.
                        if (ViewBindings.findChildViewById<ImageView>(rootView, viewId) != null) {
                            viewId = R.id.tv_account_time
                            val tvAccountTime = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                            if (tvAccountTime != null) {
                                viewId = R.id.tv_item_title
                                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                if (tvTitle != null) {
                                    viewId = R.id.tv_language
                                    val tvLanguage = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                    if (tvLanguage != null) {
                                        viewId = R.id.tv_premium
                                        val tvPremium = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                        if (tvPremium != null) {
                                            viewId = R.id.tv_version
                                            val tvVersion = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
                                            if (tvVersion != null) {
                                                viewId = R.id.view_line
                                                val lineView = ViewBindings.findChildViewById<View>(rootView, viewId)
                                                if (lineView != null) {
                                                    // The root cast happens only after every child has
                                                    // been found, so a wrong root type shows up here as
                                                    // ClassCastException. The arguments are positional.
                                                    // Swapping two views of the same type, such as
                                                    // tvTitle and tvLanguage, would still compile but
                                                    // would bind the wrong views.
                                                    return ItemSettingCommonBinding(
                                                        rootView as ConstraintLayout,
                                                        groupPremium,
                                                        ivSetting,
                                                        ivNewMessage,
                                                        ivRighttArrow,
                                                        tvAccountTime,
                                                        tvTitle,
                                                        tvLanguage,
                                                        tvPremium,
                                                        tvVersion,
                                                        lineView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_language is absent, viewId was last set to R.id.tv_language when that
        // check failed. getResourceName then gives its full name in the form
        // package:id/tv_language for the message. The later ids, tv_premium through view_line, are
        // never looked up.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
