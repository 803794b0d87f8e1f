package account

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A one-button notice with an icon; the button runs [onOk] and closes the dialog. Its resources
 * are kept in the arguments, so a notice restored with its activity shows them again.
 */
class TipsDialog : DialogFragment() {
    var onOk: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setIcon(requireArguments().getInt("icon"))
            .setMessage(requireArguments().getInt("message"))
            .setPositiveButton(requireArguments().getInt("button")) { _, _ -> onOk() }
            .create()

    companion object {
        /**
         * Shows the notice over [context]'s activity and returns it (not shown without an activity).
         * A notice restored with the activity takes [onOk] again instead of being shown twice.
         */
        fun showConfirmTipsDialog(context: Context?, icon: Int, message: Int, button: Int, onOk: () -> Unit): TipsDialog {
            val manager = (context as? FragmentActivity)?.supportFragmentManager
            (manager?.findFragmentByTag("TipsDialog") as? TipsDialog)?.let { it.onOk = onOk; return it }
            val dialog = TipsDialog()
            dialog.arguments = bundleOf("icon" to icon, "message" to message, "button" to button)
            dialog.onOk = onOk
            manager?.let { dialog.show(it, "TipsDialog") }
            return dialog
        }
    }
}
