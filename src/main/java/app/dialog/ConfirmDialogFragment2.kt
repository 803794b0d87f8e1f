/*
 * Shows a confirm dialog with cancel and OK buttons, wired to DialogButtonListener instances
 * tagged 0 and 1. Callers set titleText and message before createDialog runs, and a null value is
 * simply left off the dialog. The shown dialog is kept in materialDialog so its buttons can be
 * recolored after showing.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.base.ui.BaseDialogFragment
import com.talrotec.vpn.R
import androidx.appcompat.app.AlertDialog.Builder
class ConfirmDialogFragment2() : BaseDialogFragment() {

    var titleText: String? = null
    var message: String? = null
    var buttonListener: DialogInterface.OnClickListener? = null
    lateinit var materialDialog: AlertDialog


    override fun inflateBinding(inflater: LayoutInflater) {
        return
    }

    override fun createDialog(): AlertDialog {
        // The !! throws if dialogLazy holds null at this point.
        val builder = Builder(dialogLazy.value!!)
            .setNegativeButton(getString(R.string.mg_cancel_key), DialogButtonListener(this@ConfirmDialogFragment2, 0))
            .setPositiveButton(getString(R.string.mg_ok_key), DialogButtonListener(this@ConfirmDialogFragment2, 1))

        titleText?.let {
            builder.setTitle(it)
        }

        message?.let {
            builder.setMessage(it)
        }
        // The buttons exist only after show(), so recoloring has to come after this call.
        materialDialog = builder.show()
        context?.let {
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(it.getColor(R.color.color_2C7973))
        }
        context?.let {
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(it.getColor(R.color.color_95949D))
        }
        return materialDialog
    }


}
