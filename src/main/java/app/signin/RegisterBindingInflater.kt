/*
 * Inflates the registration layout into a RegisterBinding that holds the root scroll view, the
 * email field, the error group and three text views. Required children are fetched one by one by
 * id, and several are checked but not kept. The first missing child ends the sequence and raises a
 * NullPointerException naming it.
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
import app.ui.binding.RegisterBinding
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings

object RegisterBindingInflater : InflateFunction<RegisterBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): RegisterBinding {
        // Passing false to inflate returns the layout root itself, which is what the lookups and
        // the binding need; attachToParent is honoured separately by addView.
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Stops at the first required child that is missing; `id` then names it.
        var id = R.id.cl_container
        // Single-pass loop: a break from any lookup skips the return and lands on the throw, with
        // id holding the view that was not found.
        do {
            // Existence check only; the container itself is not stored.
            ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: break
            id = R.id.et_register_email
            val etRegisterEmail = ViewBindings.findChildViewById(view, id) as EditText? ?: break
            id = R.id.group_error
            val groupError = ViewBindings.findChildViewById(view, id) as Group? ?: break
            id = R.id.iv_login_error_tag
            ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = R.id.iv_top_logo
            ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = R.id.tv_bottom_1
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_login_error_tips
            val tvLoginErrorTips = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_page_title
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_register
            val tvRegister = ViewBindings.findChildViewById(view, id) as BLTextView? ?: break
            id = R.id.tv_register_sign_in
            val tvRegisterSignIn = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_spam_free
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_tips_1
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_tips_2
            ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: break
            id = R.id.view_email_edit_bg
            ViewBindings.findChildViewById(view, id) as BLView? ?: break
            // The arguments must follow RegisterBinding's constructor order, and the root cast
            // throws ClassCastException if the layout root is not a NestedScrollView.
            return RegisterBinding(
                view as NestedScrollView,
                etRegisterEmail,
                groupError,
                tvLoginErrorTips,
                tvRegister,
                tvRegisterSignIn,
            )
        } while (false)
        // Builds the message from the id left over when the loop broke, e.g. a missing tv_register
        // gives a name ending in id/tv_register.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
