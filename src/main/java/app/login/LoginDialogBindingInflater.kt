/*
 * Inflates the login dialog layout, whose root is a CoordinatorLayout. It builds a binding holding
 * that root, the ConstraintLayout container and the FrameLayout host. The error text and drag
 * handle are checked for presence only. The first lookup that returns null ends the checks, and
 * its ID is named in the thrown exception.
 */
package app.login

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.binding.LoginDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
class LoginDialogBindingInflater : Function1<LayoutInflater, LoginDialogBinding> {
    override fun invoke(inflater: LayoutInflater): LoginDialogBinding {
        val root = inflater.inflate(R.layout.activity_login_dialog, null, false)
        var missingId: Int = R.id.container
        // Each break leaves missingId at the first required view that is absent.
        do {
            val container = ViewBindings.findChildViewById(root, missingId) as ConstraintLayout? ?: break
            missingId = R.id.fl_container
            val fl_container = ViewBindings.findChildViewById(root, missingId) as FrameLayout? ?: break
            // The root cast sits inside the block, ahead of the last two checks. If the root has
            // the wrong type, it throws ClassCastException before those views are checked.
            val rootLayout = root as CoordinatorLayout
            missingId = R.id.tv_open_error
            ViewBindings.findChildViewById(root, missingId) as AppCompatTextView? ?: break
            missingId = R.id.viewDrag
            ViewBindings.findChildViewById(root, missingId) as BottomSheetDragHandleView? ?: break
            // Only three views reach the binding. tv_open_error and viewDrag must exist but are
            // not kept.
            return LoginDialogBinding(rootLayout, container, fl_container)
        } while (false)
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmField
        val INFLATER = LoginDialogBindingInflater()
    }
}
