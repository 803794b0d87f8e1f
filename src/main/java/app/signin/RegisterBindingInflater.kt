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
import sd.InflateFunction
import yd.l0_2

/**
 * Builds RegisterBinding from fragment_register. Every listed child must exist, including ones the
 * binding does not keep, or inflation throws.
 */
object RegisterBindingInflater : InflateFunction<RegisterBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): RegisterBinding {
        // Not attached during inflate, so the addView below is the only attachment.
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        if (attachToParent) {
            // Throws when attachToParent is true but container is null.
            container!!.addView(view)
        }
        // Stops at the first required child that is missing; `id` then names it.
        var id = R.id.cl_container
        // Runs once. A break on the first missing view leaves id naming that view for the
        // exception.
        do {
            l0_2.t(view, id) as ConstraintLayout? ?: break
            id = R.id.et_register_email
            val etRegisterEmail = l0_2.t(view, id) as EditText? ?: break
            id = R.id.group_error
            val groupError = l0_2.t(view, id) as Group? ?: break
            id = R.id.iv_login_error_tag
            l0_2.t(view, id) as ImageView? ?: break
            id = R.id.iv_top_logo
            l0_2.t(view, id) as ImageView? ?: break
            id = R.id.tv_bottom_1
            l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_login_error_tips
            val tvLoginErrorTips = l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_page_title
            l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_register
            val tvRegister = l0_2.t(view, id) as BLTextView? ?: break
            id = R.id.tv_register_sign_in
            val tvRegisterSignIn = l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_spam_free
            l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_tips_1
            l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.tv_tips_2
            l0_2.t(view, id) as AppCompatTextView? ?: break
            id = R.id.view_email_edit_bg
            l0_2.t(view, id) as BLView? ?: break
            return RegisterBinding(
                view as NestedScrollView,
                etRegisterEmail,
                groupError,
                tvLoginErrorTips,
                tvRegister,
                tvRegisterSignIn,
            )
        } while (false)
        // Converts the id to its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
