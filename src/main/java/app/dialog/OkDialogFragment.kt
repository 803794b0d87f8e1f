/*
 * Shows a single-button OK dialog whose positive button gets an OkButtonListener tagged 0.
 * titleText and message are optional and are read only when createDialog builds the dialog. title
 * and clickListener are aliases that read and write titleText and buttonListener.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.base.ui.BaseDialogFragment
import com.talrotec.vpn.R
import androidx.appcompat.app.AlertDialog.Builder
class OkDialogFragment() : BaseDialogFragment() {
    var titleText: String? = null
    var message: String? = null
    var buttonListener: DialogInterface.OnClickListener? = null
    // The names DispatchLambda and CaseDispatchLambda set.
    var title: String? get() = titleText; set(value) { titleText = value }
    var clickListener: DialogInterface.OnClickListener? get() = buttonListener; set(value) { buttonListener = value }
    lateinit var materialDialog: AlertDialog

    override fun inflateBinding(inflater: LayoutInflater) {
        return
    }

    override fun createDialog(): AlertDialog {
        val builder = Builder(dialogLazy.value)
            .setPositiveButton(getString(R.string.mg_ok_key), OkButtonListener(this@OkDialogFragment, 0))
        titleText?.let {
            builder.setTitle(it)
        }
        message?.let {
            builder.setMessage(it)
        }
        // materialDialog is set only here, so reading it before createDialog runs throws
        // UninitializedPropertyAccessException.
        materialDialog = builder.show()
        // context is null once the fragment is detached, and in that case the button colors are
        // left as the theme sets them.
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
