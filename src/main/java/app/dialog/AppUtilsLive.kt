package app.dialog

import android.content.DialogInterface
import app.state.BillingState
import billing.BillingInitCallback
import logging.Logger2

/**
 * The members of AppUtils that the program calls, written from AppUtils.kt beside this file: that file is
 * an R8-merged copy of library internals (subtitle parsers, OkHttp, Room, CardView, Lottie) and stays out
 * of the build.
 */
open class AppUtils(@JvmField val kind: Int) : BillingInitCallback {
    override fun onInitSucceeded() {}

    /** A failed billing start leaves BillingState.initialized false; success changes nothing here. */
    override fun onInitFailed(message: String?) {
        Logger2.tag("iap").log("initFailed:$message")
        BillingState.initialized = false
    }

    companion object {
        /** A confirm dialog with [message], an optional [title], and [listener] on its OK button. */
        @JvmStatic
        fun newDialogBuilder(
            title: String? = null, message: String?,
            listener: DialogInterface.OnClickListener?
        ): ConfirmDialogFragment2 {
            val dialog = ConfirmDialogFragment2()
            dialog.message = message
            dialog.titleText = title
            dialog.buttonListener = listener
            return dialog
        }
    }
}
