/*
 * Inflates the login-password layout and builds an ActivityLoginPasswordBinding from it by looking
 * up each child view by id in a fixed order. Before each lookup, requiredId is set to the id being
 * sought. If a view is missing, the run block exits, and the NullPointerException thrown after it
 * names exactly that id. Some views are only checked for presence and are not passed to the
 * binding. The companion holds one shared instance for callers that need the factory as a function
 * value.
 */
package app.login

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.ActivityLoginPasswordBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings

class LoginPasswordBindingFactory : (LayoutInflater) -> ActivityLoginPasswordBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLoginPasswordBinding {
        // The layout is inflated with no parent and attachToRoot false, so the root comes back
        // detached for the caller to place.
        val root = inflater.inflate(R.layout.activity_login_password, null, false)
        // Id of the view being looked up; reported if that view is missing.
        var requiredId = R.id.cl_container
        // Any failed lookup does return@run, which skips to the throw below. Only a complete set
        // of views reaches the return inside the block, and that return leaves invoke itself.
        run {
            // This lookup only checks that the container exists; the container is not a binding
            // field.
            if (ViewBindings.findChildViewById(root, R.id.cl_container) as ConstraintLayout? == null) return@run
            requiredId = R.id.et_password
            val etPassword = ViewBindings.findChildViewById(root, R.id.et_password) as TextInputEditText? ?: return@run
            requiredId = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById(root, R.id.iv_back) as ImageView? ?: return@run
            requiredId = R.id.iv_top_logo
            if (ViewBindings.findChildViewById(root, R.id.iv_top_logo) as ImageView? == null) return@run
            requiredId = R.id.til_password
            if (ViewBindings.findChildViewById(root, R.id.til_password) as TextInputLayout? == null) return@run
            requiredId = R.id.tv_continue
            val tvContinue = ViewBindings.findChildViewById(root, R.id.tv_continue) as BLTextView? ?: return@run
            requiredId = R.id.tv_email
            val tvEmail = ViewBindings.findChildViewById(root, R.id.tv_email) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_forgot_password
            val tvForgotPassword =
                ViewBindings.findChildViewById(root, R.id.tv_forgot_password) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_one_time_code
            val tvOneTimeCode = ViewBindings.findChildViewById(root, R.id.tv_one_time_code) as BLTextView? ?: return@run
            requiredId = R.id.tv_or
            if (ViewBindings.findChildViewById(root, R.id.tv_or) as AppCompatTextView? == null) return@run
            requiredId = R.id.tv_page_title
            if (ViewBindings.findChildViewById(root, R.id.tv_page_title) as AppCompatTextView? == null) return@run
            requiredId = R.id.tv_password_error
            val tvPasswordError =
                ViewBindings.findChildViewById(root, R.id.tv_password_error) as AppCompatTextView? ?: return@run
            requiredId = R.id.view_or_left
            val viewOrLeft = ViewBindings.findChildViewById<android.view.View>(root, R.id.view_or_left) ?: return@run
            requiredId = R.id.view_or_right
            val viewOrRight = ViewBindings.findChildViewById<android.view.View>(root, R.id.view_or_right) ?: return@run
            requiredId = R.id.view_password_edit_bg
            val viewPasswordEditBg = ViewBindings.findChildViewById(root, R.id.view_password_edit_bg) as BLView? ?: return@run
            // The root is cast to NestedScrollView, so the layout's top view must be one.
            // Otherwise a ClassCastException is thrown instead of the missing-view error.
            return ActivityLoginPasswordBinding(
                root as NestedScrollView,
                etPassword,
                ivBack,
                tvContinue,
                tvEmail,
                tvForgotPassword,
                tvOneTimeCode,
                tvPasswordError,
                viewOrLeft,
                viewOrRight,
                viewPasswordEditBg
            )
        }
        // This line is reached only after a lookup fails. getResourceName turns the recorded id
        // into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(requiredId)))
    }

    companion object {
        /**
         * This is a single shared instance; the factory keeps no state between calls.
         */
        val LOGIN_PASSWORD_INFLATER: (LayoutInflater) -> ActivityLoginPasswordBinding = LoginPasswordBindingFactory()
    }
}
