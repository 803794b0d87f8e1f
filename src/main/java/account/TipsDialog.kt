package account

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A one-button notice with an icon; the button runs [onOk] and closes the dialog. */
class TipsDialog : DialogFragment() {
    var icon: Int = 0
    var message: Int = 0
    var button: Int = 0
    var onOk: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setIcon(icon)
            .setMessage(message)
            .setPositiveButton(button) { _, _ -> onOk() }
            .create()

    companion object {
        /** Shows the notice over [context]'s activity and returns it (not shown without an activity). */
        fun showConfirmTipsDialog(context: Context?, icon: Int, message: Int, button: Int, onOk: () -> Unit): TipsDialog {
            val dialog = TipsDialog()
            dialog.icon = icon
            dialog.message = message
            dialog.button = button
            dialog.onOk = onOk
            (context as? FragmentActivity)?.let { dialog.show(it.supportFragmentManager, "TipsDialog") }
            return dialog
        }
    }
}
