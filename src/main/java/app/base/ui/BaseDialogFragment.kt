/*
 * Base DialogFragment whose subclasses supply an AlertDialog and inflate their own binding.
 * onCreateDialog applies the outside-touch flag and, when back dismissal is disabled, installs a
 * key listener. onCreateView inflates the binding and sets the window animation before deferring
 * to the superclass. show, dismiss and onDismiss catch any exception from the superclass call;
 * show prints the stack trace, while the other two drop it silently.
 */
package app.base.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talrotec.vpn.R
import app.ui.ActionRunner

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Both flags are read only in onCreateDialog, so they must be set before the dialog is
     * created.
     */
    var dismissOnOutsideTouch = true
    var dismissOnBack = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog().also {
            it.setCanceledOnTouchOutside(dismissOnOutsideTouch)
        }
        if (!dismissOnBack) {
            // The listener is installed only when dismissOnBack is false; when it is true, no key
            // listener is set.
            dialog.setOnKeyListener(BackKeyBlocker())
        }
        return dialog
    }

    abstract fun createDialog(): AlertDialog
    abstract fun inflateBinding(inflater: LayoutInflater)

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        inflateBinding(inflater)
        dialog?.window?.setWindowAnimations(R.style.dialog_animation)
        // Returns the superclass view, not the subclass binding's root.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    final override fun onDismiss(dialog: DialogInterface) {
        try {
            super.onDismiss(dialog)
        } catch (e: Exception) {
        }
    }

    @Suppress("UNCHECKED_CAST")
    val dialogLazy = lazy(ActionRunner(this, 10) as () -> Context)
}
