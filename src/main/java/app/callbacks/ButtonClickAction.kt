package app.callbacks

import android.content.DialogInterface
import app.logging.Logger2

/**
 * The button of a result dialog: runs [callback] when pressed. [kind] names the dialog (0 restore
 * done, 1 nothing to restore, 2 network error, 3 device info error, 4 payment done).
 */
class ButtonClickAction(private val kind: Int, private val callback: (() -> Unit)?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger2.log("dialog $kind button $which")
        callback?.invoke()
    }
}
