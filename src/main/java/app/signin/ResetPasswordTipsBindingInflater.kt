/*
 * Inflates the reset-password tips layout and builds a ProfileBinding from its root scroll view
 * and its two tappable text views. Other required children are checked for presence and then
 * ignored. A missing one raises a NullPointerException that carries its resource name.
 */
package app.signin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.ProfileBinding
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object ResetPasswordTipsBindingInflater : InflateFunction<ProfileBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ProfileBinding {
        // Inflated unattached so that view is the layout root; addView below attaches it when
        // asked.
        val view = inflater.inflate(R.layout.fragment_reset_password_tips, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Stops at the first required child that is missing; `id` then names it.
        var id = R.id.cl_container
        // Runs once; each break jumps past the return to the throw, with id naming the missing
        // view.
        do {
            ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: break
            id = R.id.tv_page_title
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_re_enter
            val tvReEnter = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_reset_password_info_1
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_reset_password_info_2
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_reset_password_return
            val tvResetPasswordReturn = ViewBindings.findChildViewById(view, id) as BLTextView? ?: break
            // ProfileBinding takes the re-enter view first and the root second, so the order here
            // must match its constructor.
            return ProfileBinding(
                tvReEnter,
                view as NestedScrollView,
                tvResetPasswordReturn,
            )
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
