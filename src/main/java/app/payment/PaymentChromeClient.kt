/*
 * Uses JavaScript alert messages from the payment page as a result channel: the alert text is
 * parsed as JSON into RespRussianPaymentData and sends the activity down its success or failure
 * path. Confirm and prompt dialogs are logged and cancelled without being shown.
 */
package app.payment

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity
import com.talrotec.vpnbaselibrary.data.RespRussianPaymentData
import logging.Logger2

 class PaymentChromeClient(val activity: CommonPaymentDialogActivity) : WebChromeClient() {

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Text that is not valid JSON yields null instead of throwing, so ordinary alerts are left
        // alone.
        val data = runCatching { GsonUtils.fromJson(message, RespRussianPaymentData::class.java) }.getOrNull()
        // Returning false lets the WebView show the alert itself.
        if (data?.data == null) return false
        activity.isClickResultBtn = true
        // Only an explicit true counts as success; false or null sends the fail event and closes
        // the activity.
        if (data.data?.success == true) {
            data.data?.order_id?.let { activity.orderId = it }
            activity.onPaySuccessResult()
        } else {
            activity.sendPayFailEvent()
            activity.finish()
        }
        // Returning true means the alert was handled here, so it is confirmed to release the
        // page's script.
        result?.confirm()
        return true
    }

    /**
     * The page sees the confirm as declined.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Logger2.log(message)
        result?.cancel()
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        Logger2.log(message)
        result?.cancel()
        return true
    }

}
