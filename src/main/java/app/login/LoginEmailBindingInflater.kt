/*
 * Inflates the email login layout and returns a binding. The binding keeps the scroll-view root,
 * the email input, a constraint Group, the back image, the continue button and the email error
 * text. Fourteen IDs are looked up in order, and nine of them, including the tips, logo, titles
 * and input background, only have to exist. The first null lookup breaks out with missingId still
 * naming that view. The code after the loop then turns it into a resource name for the exception.
 */
package app.login

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import app.ui.binding.LoginEmailBinding
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
class LoginEmailBindingInflater : Function1<LayoutInflater, LoginEmailBinding> {
    override fun invoke(inflater: LayoutInflater): LoginEmailBinding {
        val root = inflater.inflate(R.layout.activity_login_email, null, false)
        var missingId: Int = R.id.cl_container
        // Each break leaves missingId at the first required view that is absent.
        do {
            ViewBindings.findChildViewById(root, missingId) as ConstraintLayout? ?: break
            missingId = R.id.et_email
            // Typed as a plain EditText, so any EditText subclass in the layout passes the cast.
            val et_email = ViewBindings.findChildViewById(root, missingId) as EditText? ?: break
            missingId = R.id.group_payment_success
            // A ConstraintLayout Group applies its visibility to all the views it references, so
            // the binding can show or hide them through this single field.
            val group_payment_success = ViewBindings.findChildViewById(root, missingId) as Group? ?: break
            missingId = R.id.iv_back
            val iv_back = ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.iv_tip_1
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.iv_tip_2
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.iv_top_logo
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.tv_continue
            val tv_continue = ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.tv_email_error
            val tv_email_error = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_page_title
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_payment_success
            // tv_payment_success is required but not kept, so it has to exist in the layout even
            // though it is never exposed.
            ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.tv_tip_1
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_tip_2
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.view_email_edit_bg
            ViewBindings.findChildViewById(root, missingId) as BLView? ?: break
            // The root cast is not covered by the missing-view check and throws ClassCastException
            // if the top-level element is not a NestedScrollView.
            return LoginEmailBinding(
                root as NestedScrollView, et_email, group_payment_success, iv_back,
                tv_continue, tv_email_error
            )
        } while (false)
        // For example, if tv_tip_2 is absent, the break leaves missingId at R.id.tv_tip_2, and
        // getResourceName turns it into the readable name in the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * JvmField exposes the shared stateless instance as a static field to Java callers.
         */
        @JvmField
        val INFLATER = LoginEmailBindingInflater()
    }
}
