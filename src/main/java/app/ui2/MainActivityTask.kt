/*
 * Runnable that turns the action code into one of MainActivity's posted steps or a reward toast.
 */
package app.ui2

import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.main.MainActivity

import java.util.concurrent.TimeUnit

class MainActivityTask(private val action: Int, private val activity: MainActivity) : Runnable {
    override fun run() {
        // Codes 0 and 1 go to MainActivity's static helpers; any other code shows the toast, whose
        // minutes are truncated, so a 90000 ms reward shows 1.
        when (action) {
            0 -> {
                MainActivity.runPostedAction(activity)
            }
            1 -> {
                MainActivity.runPostedUpdate(activity)
            }
            else -> {
                // 把插屏广告奖励的分钟数填入文案
                ToastUtils.showShort(activity.getString(R.string.mg_add_mins_key).format(TimeUnit.MILLISECONDS.toMinutes(activity.interstitialAdReward)))
            }
        }
    }
}
