package app.base.ui

import android.content.DialogInterface
import android.view.KeyEvent

/** Key listener of a dialog that back must not dismiss: it consumes the back key. */
class BackKeyBlocker : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK
}
