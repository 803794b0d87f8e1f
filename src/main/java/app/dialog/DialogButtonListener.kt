package app.dialog

import android.content.DialogInterface
import app.base.ui.BaseDialogFragment

typealias ClickListener = DialogButtonListener
typealias OkButtonListener = DialogButtonListener

/**
 * A button of one of the app's dialog fragments: runs that fragment's listener for the button at
 * [index], then dismisses the fragment.
 */
class DialogButtonListener(val fragment: BaseDialogFragment, val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val listener = when (fragment) {
            // 0 positive, 1 negative
            is ConfirmDialogFragment -> if (index == 0) fragment.positiveListener else fragment.negativeListener
            // 0 negative (cancel only), 1 positive
            is ConfirmDialogFragment2 -> fragment.buttonListener.takeIf { index == 1 }
            is OkDialogFragment -> fragment.buttonListener
            else -> null
        }
        listener?.onClick(dialog, which)
        fragment.dismiss()
    }
}
