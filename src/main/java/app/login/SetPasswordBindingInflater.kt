/*
 * Inflates the set-password layout with no parent and returns a binding. It holds the scroll-view
 * root, both password inputs, the back image, the page title, the error and rule texts and the
 * submit button. Thirteen IDs are checked in a fixed order. The container, logo, two input layouts
 * and two input backgrounds only have to exist. The first null lookup breaks out with missingId
 * naming that view, and the code after the loop throws with its resource name.
 */
package app.login

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.SetPasswordBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
class SetPasswordBindingInflater : Function1<LayoutInflater, SetPasswordBinding> {
    override fun invoke(inflater: LayoutInflater): SetPasswordBinding {
        val root = inflater.inflate(R.layout.activity_set_password, null, false)
        // Starting at the first required ID means a break on the first lookup reports
        // cl_container.
        var missingId: Int = R.id.cl_container
        // Each break leaves missingId at the first required view that is absent.
        do {
            ViewBindings.findChildViewById(root, missingId) as ConstraintLayout? ?: break
            missingId = R.id.et_confirm_password
            // The confirm field is looked up before the main password field, which matches its
            // position in the binding's constructor.
            val et_confirm_password = ViewBindings.findChildViewById(root, missingId) as TextInputEditText? ?: break
            missingId = R.id.et_password
            val et_password = ViewBindings.findChildViewById(root, missingId) as TextInputEditText? ?: break
            missingId = R.id.iv_back
            val iv_back = ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            missingId = R.id.iv_top_logo
            ViewBindings.findChildViewById(root, missingId) as ImageView? ?: break
            // Both TextInputLayout wrappers must be present, though only the inner edit texts are
            // kept.
            missingId = R.id.til_confirm_password
            ViewBindings.findChildViewById(root, missingId) as TextInputLayout? ?: break
            missingId = R.id.til_password
            ViewBindings.findChildViewById(root, missingId) as TextInputLayout? ?: break
            missingId = R.id.tv_page_title
            // Unlike the create-password inflater, this one keeps the page title in the binding,
            // so the screen can change its text.
            val tv_page_title = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_password_error
            val tv_password_error = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_password_rule
            val tv_password_rule = ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.tv_submit
            val tv_submit = ViewBindings.findChildViewById(root, missingId) as BLTextView? ?: break
            missingId = R.id.view_confirm_password_edit_bg
            ViewBindings.findChildViewById(root, missingId) as BLView? ?: break
            missingId = R.id.view_password_edit_bg
            ViewBindings.findChildViewById(root, missingId) as BLView? ?: break
            // Arguments follow SetPasswordBinding's constructor order. Only the root cast can
            // still fail here, with ClassCastException if the top-level element is not a
            // NestedScrollView.
            return SetPasswordBinding(
                root as NestedScrollView, et_confirm_password, et_password, iv_back, tv_page_title,
                tv_password_error, tv_password_rule, tv_submit
            )
        } while (false)
        // Reached only by a break. For example, if view_password_edit_bg is the only missing view,
        // every earlier check has passed and the message names that ID.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * JvmField makes INFLATER a static field, so Java callers share the one stateless
         * instance.
         */
        @JvmField
        val INFLATER = SetPasswordBindingInflater()
    }
}
