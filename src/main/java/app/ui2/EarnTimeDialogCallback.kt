/*
 * Ad callback that opens the earn-time success dialog when an ad closes, but only while the shared
 * flag is set; a failed ad does nothing.
 */
package app.ui2

import android.content.Intent

import com.talrotec.vpn.plato.main.EarnTimeSuccessDialogActivity
import com.talrotec.vpn.plato.main.MainActivity

import kotlin.jvm.internal.Ref

import app.ads.core.AdEventCallback

class EarnTimeDialogCallback(
    private val pendingFlag: Ref.BooleanRef,
    private val activity: MainActivity
) : AdEventCallback {
    override fun onAdClosed() {
        // Clearing the flag before launching means a repeated close event cannot open the dialog a
        // second time.
        if (pendingFlag.element) {
            pendingFlag.element = false
            activity.startActivity(
                Intent(activity, EarnTimeSuccessDialogActivity::class.java)
                    .putExtra("earnTimePageType", 4)
            )
        }
    }

    override fun onAdFailed() {}
}
