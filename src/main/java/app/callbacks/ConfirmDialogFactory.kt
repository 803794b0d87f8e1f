package app.callbacks

import android.content.DialogInterface
import app.dialog.ConfirmDialogFragment

/** Builds the confirm dialogs of DeviceInfoObserver; [defaults] is the mask of the arguments left at their defaults (their nulls stand for them). */
object ConfirmDialogFactory {
    fun l(
        title: String?, message: String?, positiveText: String?, negativeText: String?,
        listener: DialogInterface.OnClickListener?, defaults: Int,
    ) = ConfirmDialogFragment.newDialogBuilder(title, message, positiveText, negativeText, listener)
}
