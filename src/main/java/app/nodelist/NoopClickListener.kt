package app.nodelist

import android.content.DialogInterface

/**
 * A dialog button listener that does nothing beyond what the dialog does itself (it closes).
 * Its callers pass kind 3, the no-op role.
 */
class NoopClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
