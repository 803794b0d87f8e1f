/*
 * Inflates the app update dialog layout and wraps it in an AppUpdateDialogBinding, through a
 * one-argument function object shared as INSTANCE. The caller passes a LayoutInflater to invoke.
 * invoke inflates the layout without a parent and looks up each required child view in a fixed
 * order, each lookup nested inside the previous success. It builds the binding only when every
 * lookup succeeds; otherwise it throws an exception naming the first view that was absent.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.ui.binding.AppUpdateDialogBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Acts as a function reference of arity 1 whose invoke takes and returns Any?, so callers must
 * cast both the argument and the result.
 */
class AppUpdateDialogBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        @JvmField
        val INSTANCE = AppUpdateDialogBindingInflater(
            1,
            AppUpdateDialogBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityAppUpdateDialogBinding;",
            0,
        )
    }

    override fun invoke(p0: Any?): Any? {
        // A null argument, or any argument that is not a LayoutInflater, fails this cast before
        // anything is inflated.
        val inflater = p0 as LayoutInflater
        // The layout is inflated with no parent and is not attached, so the caller decides where
        // the root view goes.
        val view = inflater.inflate(R.layout.activity_app_update_dialog, null, false)
        // missingId is set to each view's id just before that view is looked up, so when a lookup
        // returns null the value left here names that view; if tv_later is absent, for example,
        // the chain stops right after missingId became R.id.tv_later.
        var missingId = R.id.cl_update_info
        // cl_update_info must exist, but it is never handed to the binding.
        if (ViewBindings.findChildViewById<BLConstraintLayout>(view, R.id.cl_update_info) != null) {
            missingId = R.id.group_later
            val groupLater = ViewBindings.findChildViewById<Group>(view, R.id.group_later)
            if (groupLater != null) {
                missingId = R.id.group_update
                val groupUpdate = ViewBindings.findChildViewById<Group>(view, R.id.group_update)
                if (groupUpdate != null) {
                    missingId = R.id.tv_later
                    val tvLater = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_later)
                    if (tvLater != null) {
                        missingId = R.id.tv_update_button
                        val tvUpdateButton = ViewBindings.findChildViewById<BLTextView>(view, R.id.tv_update_button)
                        if (tvUpdateButton != null) {
                            missingId = R.id.tv_update_info
                            val tvUpdateInfo = ViewBindings.findChildViewById<AppCompatTextView>(view,
                                R.id.tv_update_info)
                            if (tvUpdateInfo != null) {
                                missingId = R.id.tv_update_title
                                val tvUpdateTitle = ViewBindings.findChildViewById<AppCompatTextView>(view,
                                    R.id.tv_update_title)
                                if (tvUpdateTitle != null) {
                                    missingId = R.id.view_later_line
                                    val viewLaterLine = ViewBindings.findChildViewById<View>(view, R.id.view_later_line)
                                    if (viewLaterLine != null) {
                                        missingId = R.id.view_update_line
                                        val viewUpdateLine = ViewBindings.findChildViewById<View>(view,
                                            R.id.view_update_line)
                                        if (viewUpdateLine != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // root cast throws ClassCastException if the layout's
                                            // top element is not a ConstraintLayout.
                                            return AppUpdateDialogBinding(view as ConstraintLayout, groupLater,
                                                groupUpdate, tvLater, tvUpdateButton, tvUpdateInfo, tvUpdateTitle,
                                                viewLaterLine, viewUpdateLine)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failed numeric id into its full resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
