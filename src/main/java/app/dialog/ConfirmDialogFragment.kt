/*
 * Builds a confirmation AlertDialog for a dialog fragment from fields set before it is created,
 * which the companion factory fills in. createDialog always adds a positive button, falling back
 * to the app's OK string, and adds a negative button only when negativeText is set. Title and
 * message are applied only when they are non-null. The dialog cannot be cancelled by the back key
 * or an outside touch, which is enforced both through the fragment's flags and on the AlertDialog
 * itself.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.base.ui.BaseDialogFragment
import com.talrotec.vpn.R
import androidx.appcompat.app.AlertDialog.Builder
class ConfirmDialogFragment : BaseDialogFragment() {

    var title: String? = null
    var message: String? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    
    /**
     * Assigned only by createDialog; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var materialDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dismissOnOutsideTouch = false
        dismissOnBack = false

        return super.onCreateDialog(savedInstanceState)
    }

    override fun createDialog(): AlertDialog {
        val okText: String = positiveText ?: getString(R.string.mg_ok_key)
        val cancelText = negativeText

        val builder = Builder(dialogLazy.value)
        // Positive and negative clicks use the same listener class, told apart by 0 and 1.
        builder.setPositiveButton(okText, ClickListener(this, 0))

        if (cancelText != null) {
            builder.setNegativeButton(cancelText, ClickListener(this, 1))
        }

        title?.let { builder.setTitle(it) }

        message?.let { builder.setMessage(it) }

        materialDialog = builder.create()
        // The dialog is shown before its buttons are coloured because AlertDialog.getButton
        // returns null until then. -1 and -2 are DialogInterface.BUTTON_POSITIVE and
        // BUTTON_NEGATIVE, and nothing is coloured while the fragment has no context.
        materialDialog.show()
        context?.let { context ->
            val buttonTextColor = context.getColor(R.color.color_2C7973)
            materialDialog.getButton(-1)?.setTextColor(buttonTextColor)
        }

        context?.let { context ->
            val buttonTextColor = context.getColor(R.color.color_95949D)
            materialDialog.getButton(-2)?.setTextColor(buttonTextColor)
        }

        materialDialog.setCanceledOnTouchOutside(false)
        materialDialog.setCancelable(false)
        return materialDialog
    }

    /**
     * Left empty because the content comes from the AlertDialog builder, so no layout binding is
     * inflated.
     */
    override fun inflateBinding(inflater: LayoutInflater) {
    }

    companion object {
        /**
         * Every argument defaults to null, so a call with no arguments yields an OK-only dialog
         * with no title, no message and no listener.
         */
        fun newDialogBuilder(
            title: String? = null, message: String? = null, positiveText: String? = null,
            negativeText: String? = null, listener: DialogInterface.OnClickListener? = null,
            negativeListener: DialogInterface.OnClickListener? = null
        ) = ConfirmDialogFragment().also {
            it.title = title
            it.message = message
            it.positiveText = positiveText
            it.negativeText = negativeText
            it.positiveListener = listener
            it.negativeListener = negativeListener
        }
    }
}
