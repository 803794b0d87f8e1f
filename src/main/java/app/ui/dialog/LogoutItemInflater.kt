/*
 * Inflates the logout settings row and can attach it to the parent. Once both its icon and its
 * title are found, it returns a binding of the root, the icon and the title. Otherwise it throws a
 * NullPointerException naming whichever of the two ids was checked last.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ItemSettingLogoutBinding
import com.talrotec.vpn.R

object LogoutItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSettingLogoutBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ItemSettingLogoutBinding {
        // The layout is inflated unattached. When p3 is true it is added to p2 by hand, which
        // throws if p2 is null.
        val rootView = p1.inflate(R.layout.item_setting_logout, p2, false)
        if (p3) {
            p2!!.addView(rootView)
        }
        // id of the required child being checked; reported if it is missing
        var viewId = R.id.iv_item_tag
        val ivSetting = ViewBindings.findChildViewById<ImageView>(rootView, viewId)
        if (ivSetting != null) {
            viewId = R.id.tv_item_title
            val tvLogout = ViewBindings.findChildViewById<AppCompatTextView>(rootView, viewId)
            if (tvLogout != null) {
                // The root is cast to ConstraintLayout only after both children are found. A wrong
                // root type therefore fails here rather than at inflation.
                return ItemSettingLogoutBinding(
                    rootView as ConstraintLayout,
                    ivSetting,
                    tvLogout,
                )
            }
        }
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
