/*
 * Turns each value posted to it into a dialog or a callback, and the constructor chosen fixes
 * which kind of value is expected. Mode 0 reads a (device info, verify type) pair from a
 * ResponseWrapper and shows the matching result dialog through ConfirmDialogFactory, or for type 4
 * just runs the callback. Mode 1 reads an error string and shows either the network-error dialog
 * or an OkDialogFragment holding the text. Mode 2 reads a (flag, string resource) pair and either
 * hands the resolved text to the target function or runs the callback. The target field holds a
 * FragmentManager in modes 0 and 1 and a (String) -> Unit in mode 2, so every use casts it back.
 */
package app.callbacks

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.device.ResponseWrapper
import app.callbacks.AdCallbackHandler.Companion as DialogHelper
import app.dialog.OkDialogFragment
import app.logging.Logger2
import app.callbacks.ConfirmDialogFactory
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData

class DeviceInfoObserver : Function1<Any?, Unit> {

    /**
     * Typed as Any because its real type depends on mode; a cast that does not match the mode
     * throws ClassCastException.
     */
    val target: Any
    val context: Context
    val callback: (() -> Unit)?
    val mode: Int

    // mode 0: device info update — target is the FragmentManager that hosts the result dialogs
    constructor(context: FragmentActivity, target: FragmentManager, callback: (() -> Unit)?) {
        // The first two constructors take the same types in swapped order, so argument order alone
        // selects mode 0 or 1; swapping the arguments at a call site changes the behaviour without
        // a compile error.
        this.mode = 0
        this.target = target
        this.context = context
        this.callback = callback
    }

    // mode 1: device info error — target is the FragmentManager that hosts the error dialog
    constructor(target: FragmentManager, context: FragmentActivity, callback: (() -> Unit)?) {
        this.mode = 1
        this.target = target
        this.context = context
        this.callback = callback
    }

    // mode 2: target receives the resolved message when the pair's flag is true, otherwise callback runs
    constructor(callback: () -> Unit, context: Context, target: (String) -> Unit) {
        this.mode = 2
        this.target = target
        this.context = context
        this.callback = callback
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // Here p1 must already be a ResponseWrapper; a null content skips the whole block
                // and shows nothing.
                val wrapper = p1 as ResponseWrapper<*>
                val result = wrapper.content() as Pair<RespDeviceInfoData, Int>?
                result?.let {
                    val verifyType = it.second
                    // Type 1 shows the payment-success dialog, type 2 restore success, type 3
                    // restore failure, type 4 only runs the callback, and any other value does
                    // nothing.
                    when (verifyType) {
                        1 -> {
                            // Any exception from building or showing the dialog is printed and not
                            // rethrown, so the observer keeps receiving later values.
                            try {
                                Logger2.log("observeDeviceInfoUpdate VERIFY_TYPE_SUBSCRIBE")
                                ConfirmDialogFactory.l(
                                    context.getString(R.string.mg_alert_payment_success),
                                    null,
                                    null,
                                    null,
                                    ButtonClickAction(4, callback),
                                    46,
                                ).show(target as FragmentManager, "SubscribeFragment")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        2 -> {
                            try {
                                Logger2.log("observeDeviceInfoUpdate VERIFY_TYPE_RESTORE_PURCHASE")
                                ConfirmDialogFactory.l(
                                    context.getString(R.string.mg_alert_restore_succ_title_key),
                                    context.getString(R.string.mg_alert_restore_succ_content_key),
                                    null,
                                    null,
                                    ButtonClickAction(0, callback),
                                    44,
                                ).show(target as FragmentManager, "SubscribeFragment")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        3 -> {
                            try {
                                Logger2.log("observeDeviceInfoUpdate VERIFY_TYPE_RESTORE_PURCHASE_PLAY_EMPTY")
                                ConfirmDialogFactory.l(
                                    context.getString(R.string.mg_alert_restore_fail_title_key),
                                    context.getString(R.string.mg_alert_restore_fail_content_key_android),
                                    null,
                                    null,
                                    ButtonClickAction(1, callback),
                                    44,
                                ).show(target as FragmentManager, "SubscribeFragment")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        4 -> {
                            // Type 4 shows no dialog; a null callback means nothing happens.
                            callback?.invoke()
                        }
                    }
                }
            }
            1 -> {
                // The view model posts the error text bare; it is read as the wrapper's content.
                val wrapper = p1 as? ResponseWrapper<*> ?: ResponseWrapper(p1)
                val errorMessage = wrapper.content() as String?
                errorMessage?.let {
                    // An empty message means no server text, so the generic network-error title
                    // and retry label are shown instead.
                    if (it.isEmpty()) {
                        DialogHelper.showDialog(
                            target as FragmentManager,
                            "deviceInfoError",
                            context.getString(R.string.mg_internet_error_title_key),
                            context.getString(R.string.mg_fail_retry_key),
                            ButtonClickAction(2, callback),
                        )
                    } else {
                        // A non-empty message is shown as it stands, with no title.
                        val dialog = OkDialogFragment().apply {
                            message = it
                            titleText = null
                            buttonListener = ButtonClickAction(3, callback)
                        }
                        dialog.show(target as FragmentManager, "deviceInfoError")
                    }
                }
            }
            else -> {
                val pair = p1 as Pair<*, *>
                val success = pair.first as Boolean
                // For example, (true, some resource id) passes that resolved string to target,
                // (true, 0) passes "", (true, null) does nothing, and (false, anything) runs the
                // callback.
                val errorRes = pair.second as Int?
                if (success) {
                    errorRes?.let {
                        // Zero is taken as "no resource" and becomes an empty string, because
                        // getString(0) would throw Resources.NotFoundException.
                        val msg = if (it == 0) "" else context.getString(it)
                        (target as (String) -> Unit).invoke(msg)
                    }
                } else {
                    callback?.invoke()
                }
            }
        }
    }
}
