package app.dialog

import android.content.DialogInterface
import billing.BillingInitCallback
import app.state.BillingState
import logging.Logger2

open class AppUtils : BillingInitCallback {

    // Selects which behaviour the shared implementations use.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    override fun onInitSucceeded() {}

    /**
     * A failed init leaves BillingState.initialized false; success changes nothing here.
     */
    override fun onInitFailed(message: String?) {
        Logger2.tag("iap").log("initFailed:" + message)
        BillingState.initialized = false
    }

    companion object {
        @JvmStatic
        fun newDialogBuilder(
            title: String? = null, message: String?,
            listener: DialogInterface.OnClickListener?,
            flags: Int = 0
        ): ConfirmDialogFragment2 {
            var title: String? = title
            // Only bit 0 of flags is read; when it is set, the dialog has no title.
            if ((flags and 0b1) != 0) {
                title = null
            }
            val dialog = ConfirmDialogFragment2()
            dialog.message = message
            dialog.titleText = title
            dialog.buttonListener = listener
            return dialog
        }
    }
}
