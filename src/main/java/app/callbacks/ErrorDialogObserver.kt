package app.callbacks

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.device.ResponseWrapper
import app.callbacks.AdCallbackHandler.Companion as DialogHelper
import app.iap.NetworkErrorResult
import app.iap.QueryTimeout
import app.iap.SubscribeResult
import com.talrotec.vpn.R

// mode 0: shows the retry dialog when the flag is true; other modes show it for subscribe errors
class ErrorDialogObserver(val fragmentManager: FragmentManager, val context: Context, val mode: Int) : Function1<Any?, Unit> {

    /** With no screen context given, the dialog texts come from the application's. */
    constructor(fragmentManager: FragmentManager, mode: Int) : this(fragmentManager, com.blankj.utilcode.util.Utils.getApp(), mode)

    override fun invoke(p1: Any?) {
        // The view model also posts bare values (a verify message, a Play state): they are read as
        // the wrapper's content.
        val wrapper = p1 as? ResponseWrapper<*> ?: ResponseWrapper(p1)
        when (mode) {
            0 -> {
                // False and null show nothing; a verify message shows the retry dialog.
                val result = wrapper.content()
                if (result == true || result is String) {
                    val title = context.getString(R.string.mg_internet_error_title_key)
                    val negative = context.getString(R.string.mg_fail_retry_key)
                    DialogHelper.showDialog(fragmentManager, "showVerifyErrorLiveData", title, negative, null)
                }
            }
            else -> {
                val e = wrapper.content() as? SubscribeResult
                e?.let {
                    // Network errors and query timeouts get the same retry dialog with no click
                    // action. Other results and null are ignored.
                    if (it is NetworkErrorResult) {
                        val title = context.getString(R.string.mg_internet_error_title_key)
                        val negative = context.getString(R.string.mg_fail_retry_key)
                        DialogHelper.showDialog(fragmentManager, "SubscribeFragment", title, negative, null)
                    } else if (it is QueryTimeout) {
                        val title = context.getString(R.string.mg_internet_error_title_key)
                        val negative = context.getString(R.string.mg_fail_retry_key)
                        DialogHelper.showDialog(fragmentManager, "SubscribeFragment", title, negative, null)
                    }
                }
            }
        }
    }
}
