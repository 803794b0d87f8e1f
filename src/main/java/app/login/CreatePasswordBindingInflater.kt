/*
 * Inflates the create-password layout with no parent and returns a binding. The binding holds the
 * scroll-view root and seven child views: the password input, back image, email text, get-started
 * button, error and rule texts, and input background. Eleven IDs are checked in a fixed order. The
 * container, top logo, input layout and page title only have to exist and are not kept. A null
 * lookup stops the sequence, and the exception after the loop reports the ID that was assigned
 * last.
 */
package app.login

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.CreatePasswordBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
class CreatePasswordBindingInflater : Function1<LayoutInflater, CreatePasswordBinding> {
    override fun invoke(inflater: LayoutInflater): CreatePasswordBinding {
        val root = inflater.inflate(R.layout.activity_create_password, null, false)
        // missingId starts at the first required ID, so a break on the very first lookup reports
        // cl_container rather than an unset value.
        var missingId: Int = R.id.cl_container
        // Each break leaves missingId at the first required view that is absent.
        do {
            ViewBindings.findChildViewById(root, missingId) as ConstraintLayout? ?: break
            missingId = R.id.et_password
            val et_password = ViewBindings.findChildViewById(root, missingId) as TextInputEditText? ?: break
            missingId = R.id.iv_back
            val iv_back = ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.iv_top_logo
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.til_password
            // The TextInputLayout wrapper must be present even though the binding keeps only the
            // TextInputEditText inside it.
            ViewBindings.findChildViewById(root, missingId) as TextInputLayout? ?: break
            missingId = R.id.tv_email
            val tv_email = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_get_started
            val tv_get_started = ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.tv_page_title
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_password_error
            // The error and rule texts are kept separately so the screen can change them
            // independently of the input field.
            val tv_password_error = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_password_rule
            val tv_password_rule = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.view_password_edit_bg
            val view_password_edit_bg = ViewBindings.findChildViewById(root, missingId) as BLView? ?: break
            // Argument order must follow CreatePasswordBinding's constructor. Every value here is
            // non-null because each passed its elvis check, and only the root cast can still
            // throw.
            return CreatePasswordBinding(
                root as NestedScrollView, et_password, iv_back, tv_email, tv_get_started,
                tv_password_error, tv_password_rule, view_password_edit_bg
            )
        } while (false)
        // Reached only by a break. For example, if view_password_edit_bg is missing, every earlier
        // lookup has succeeded and the message names that last ID.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * JvmField makes INFLATER a static field for Java callers, so all users share one
         * stateless instance.
         */
        @JvmField
        val INFLATER = CreatePasswordBindingInflater()
    }
}
