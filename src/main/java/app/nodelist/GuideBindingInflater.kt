/*
 * Inflates the node-list guide layout and wraps it in an ActivityNodeListGuideBinding after
 * checking that five required child views exist. All five lookups run first, then the when picks
 * the first null view in a fixed order and throws with its resource name. Only when all five are
 * present is the binding built, from the root cast to ConstraintLayout plus the background view.
 */
package app.nodelist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.ActivityNodeListGuideBinding

object GuideBindingInflater : ((LayoutInflater) -> ActivityNodeListGuideBinding) {
    @SuppressLint("InflateParams")
    override fun invoke(inflater: LayoutInflater): ActivityNodeListGuideBinding {
        // Inflated with no parent and attachToRoot false, so the caller decides where the view
        // goes; the lint warning this raises is suppressed above.
        val rootView = inflater.inflate(R.layout.activity_node_list_guide, null, false)
        val iv_arrow_top = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_arrow_top)
        val iv_get_ping = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_get_ping)
        val tv_guide_info = ViewBindings.findChildViewById<BLTextView>(rootView, R.id.tv_guide_info)
        val view_guide_bg = ViewBindings.findChildViewById<View>(rootView, R.id.view_guide_bg)
        val circleView = ViewBindings.findChildViewById<BLView>(rootView, R.id.view_oval)
        // The first missing required view is reported by its id
        val missingId = when {
            iv_arrow_top == null -> R.id.iv_arrow_top
            iv_get_ping == null -> R.id.iv_get_ping
            tv_guide_info == null -> R.id.tv_guide_info
            view_guide_bg == null -> R.id.view_guide_bg
            circleView == null -> R.id.view_oval
            else -> return ActivityNodeListGuideBinding(
                rootView as ConstraintLayout,
                view_guide_bg
            )
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message names the view instead of showing a bare integer.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
