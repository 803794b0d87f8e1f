/*
 * Inflates the login layout and gathers the views the login screen needs into a LoginBinding. Each
 * required child is looked up by id in a fixed order. Some children are only checked for presence
 * and then dropped, while nine are passed on together with the root. If any lookup finds nothing,
 * control leaves the block and a NullPointerException names the missing resource.
 */
package app.signin

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import app.ui.binding.LoginBinding
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object LoginBindingInflater : InflateFunction<LoginBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): LoginBinding {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the container, so the lookups below always search that root; attaching is then done by
        // hand.
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        if (attachToParent) {
            // A true attachToParent with a null container fails here, before any lookup runs.
            container!!.addView(view)
        }
        // Stops at the first required child that is missing; `id` then names it.
        var id = R.id.cl_container
        // The do-while(false) runs once and only serves as a block that each break can leave,
        // jumping to the error path below with id still set.
        do {
            // Checked for presence only; the result is discarded.
            ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: break
            id = R.id.et_email
            val etEmail = ViewBindings.findChildViewById(view, id) as EditText? ?: break
            id = R.id.et_password
            val etPassword = ViewBindings.findChildViewById(view, id) as EditText? ?: break
            id = R.id.group_login_error
            val groupLoginError = ViewBindings.findChildViewById(view, id) as Group? ?: break
            id = R.id.iv_login_error_tag
            ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = R.id.iv_top_logo
            ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = R.id.tv_create_new
            val tvCreateNew = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_forgot_password
            val tvForgotPassword = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_get_membership
            val tvGetMembership = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_login
            val tvLogin = ViewBindings.findChildViewById(view, id) as BLTextView? ?: break
            id = R.id.tv_login_error_tips
            val tvLoginErrorTips = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_not_have_account_title
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_page_title
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.view_email_edit_bg
            ViewBindings.findChildViewById(view, id) as BLView? ?: break
            id = R.id.view_password_edit_bg
            ViewBindings.findChildViewById(view, id) as BLView? ?: break
            // The root must be a NestedScrollView; any other root type makes this cast throw
            // ClassCastException.
            return LoginBinding(
                view as NestedScrollView,
                etEmail,
                etPassword,
                groupLoginError,
                tvCreateNew,
                tvForgotPassword,
                tvGetMembership,
                tvLogin,
                tvLoginErrorTips,
            )
        } while (false)
        // Turns the id left over from the failed lookup into its resource name, e.g. a missing
        // et_password gives a name ending in id/et_password.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
