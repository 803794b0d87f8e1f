/*
 * Inflates the verify-code layout and wraps its views in an ActivityLoginVerifyCodeBinding. The
 * lookups run in a fixed order inside a run block, and requiredId is set to each id before it is
 * sought. A missing view therefore breaks out of the block, and the NullPointerException thrown
 * after it names that id. The container, top logo, code tip, page title and edit background are
 * checked but not kept in the binding.
 */
package app.login

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ui.binding.ActivityLoginVerifyCodeBinding
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings

class VerifyCodeBindingFactory : (LayoutInflater) -> ActivityLoginVerifyCodeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLoginVerifyCodeBinding {
        // There is no parent and attachToRoot is false, so the root is returned detached for the
        // caller to attach.
        val root = inflater.inflate(R.layout.activity_login_verify_code, null, false)
        // Id of the view being looked up; reported if that view is missing.
        var requiredId = R.id.cl_container
        // return@run leaves only this block, not invoke. Returning the binding is the only way out
        // of invoke without throwing.
        run {
            if (ViewBindings.findChildViewById(root, R.id.cl_container) as ConstraintLayout? == null) return@run
            requiredId = R.id.et_code
            val etCode = ViewBindings.findChildViewById(root, R.id.et_code) as EditText? ?: return@run
            requiredId = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById(root, R.id.iv_back) as ImageView? ?: return@run
            requiredId = R.id.iv_top_logo
            if (ViewBindings.findChildViewById(root, R.id.iv_top_logo) as ImageView? == null) return@run
            requiredId = R.id.tv_code_error
            val tvCodeError = ViewBindings.findChildViewById(root, R.id.tv_code_error) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_code_tip
            if (ViewBindings.findChildViewById(root, R.id.tv_code_tip) as AppCompatTextView? == null) return@run
            requiredId = R.id.tv_continue
            val tvContinue = ViewBindings.findChildViewById(root, R.id.tv_continue) as BLTextView? ?: return@run
            requiredId = R.id.tv_countdown
            val tvCountdown = ViewBindings.findChildViewById(root, R.id.tv_countdown) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_email
            val tvEmail = ViewBindings.findChildViewById(root, R.id.tv_email) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_inline_action
            val tvInlineAction =
                ViewBindings.findChildViewById(root, R.id.tv_inline_action) as AppCompatTextView? ?: return@run
            requiredId = R.id.tv_page_title
            if (ViewBindings.findChildViewById(root, R.id.tv_page_title) as AppCompatTextView? == null) return@run
            requiredId = R.id.view_code_divider
            // This view is fetched as a plain View, so a view of any type with this id passes the
            // check.
            val viewCodeDivider = ViewBindings.findChildViewById<android.view.View>(root, R.id.view_code_divider) ?: return@run
            requiredId = R.id.view_code_edit_bg
            if (ViewBindings.findChildViewById(root, R.id.view_code_edit_bg) as BLView? == null) return@run
            // Casting the root requires the layout's top view to be a NestedScrollView; otherwise
            // a ClassCastException is thrown instead of the missing-view error.
            return ActivityLoginVerifyCodeBinding(
                root as NestedScrollView,
                etCode,
                ivBack,
                tvCodeError,
                tvContinue,
                tvCountdown,
                tvEmail,
                tvInlineAction,
                viewCodeDivider
            )
        }
        // For example, if tv_countdown is absent, requiredId still holds R.id.tv_countdown and the
        // message ends with that view's full resource name.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(requiredId)))
    }

    companion object {
        val VERIFY_CODE_INFLATER: (LayoutInflater) -> ActivityLoginVerifyCodeBinding = VerifyCodeBindingFactory()
    }
}
