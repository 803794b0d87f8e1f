/*
 * A Function0 that runs one of many small deferred actions or lazy initializers, chosen by type,
 * with params cast to whatever that branch needs. It is handed to lazy { } or stored as a
 * callback, as NotificationHelper does with type 0. The branches share no state with each other.
 * Several branches write global singletons: the remaining-time timer, the first-connect counter
 * and first-run flag, and billing. Branches that only perform an action return Unit, while the
 * others return the object they build or look up.
 */
package app.ui

import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.InterstitialAdRewardActivity
import com.talrotec.vpn.plato.main.PaymentRegisterDeviceInfoErrorActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity

import app.timer.CountDTimer
import app.timer.RemainTimeManager
import app.nodes.PingManager
import app.storage.AppCacheStore
import app.bootstrap.ConnectionReporter
import app.home.ui.ConnectController
import app.home.ui.HomeStateController
import app.base.ui.BaseBindingFragment
import app.base.ui.BaseDialogFragment
import app.nodelist.NodeListFragment
import app.nodelist.NodeListPagerAdapter
import app.chat.ui2.ChatFragment
import app.device.VpnConfigStore
import app.device.UserSession
import app.dialog.LoadingDialog
import app.dialog.SimpleLoadingDialog
import billing.BillingListener
import billing3.BillingCallback
import policy.AdPolicy

import androidx.appcompat.view.ContextThemeWrapper

/*
 * Function0 that runs one of several deferred actions or lazy initializers,
 * selected by [type] and applied to [params].
 */
class ActionRunner(val params: Any?, val type: Int) : Function0<Any?> {
    override fun invoke(): Any? = when(type) {
        // Type 0 fetches the system NotificationManager through the helper's service.
        0 -> (params as NotificationHelper).service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        1 -> {
            // A null argument means the saved remaining time is reloaded. Any running timer is
            // cancelled first, so two countdowns never run at once.
            val remainTime = params as Long?
            val newTime = remainTime ?: RemainTimeManager.loadRemainTime()
            RemainTimeManager.countDownTimer?.cancel()
            RemainTimeManager.countDownTimer = null
            // For zero or negative time, the stored value becomes -1, the timer is marked stopped
            // and the observer is notified. For 5000 ms, endTime is now plus 5000, and a timer
            // starts that ticks every 1000 ms.
            if (newTime <= 0L) {
                RemainTimeManager.updateRemainTime(-1L)
                RemainTimeManager.isRunning = false
                RemainTimeManager.endTime = 0L
                RemainTimeManager.observer?.invoke()
            } else {
                // endTime uses elapsedRealtime, which is not affected by changes to the wall
                // clock.
                RemainTimeManager.endTime = SystemClock.elapsedRealtime() + newTime
                RemainTimeManager.updateRemainTime(newTime)
                RemainTimeManager.countDownTimer = CountDTimer(newTime, 1000L).start()
                RemainTimeManager.isRunning = true
            }
            Unit
        }
        2 -> {
            (params as PingManager).refresh()
            Unit
        }
        3 -> InterstitialAdRewardActivity.lazyInit(params as InterstitialAdRewardActivity)
        4 -> params
        5 -> {
            val cc = params as ConnectController
            // The counter is read, incremented and written back in two separate steps, and putLong
            // takes the value before the key.
            val count = AppCacheStore.getPrefs().getLong("firstConnectOperationTag") + 1L
            AppCacheStore.getPrefs().putLong(count, "firstConnectOperationTag")
            VpnConfigStore.isFirstRun = true
            // A missing device info or ad setting counts as 0, which takes the path that connects
            // first and then shows ad 2.
            val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
            if (openReward == 1) {
                // Trial or premium users connect with no ad. At ad frequency level 3, no
                // connection is made. Otherwise the ad is shown unless the policy skips it, and
                // then the connection starts.
                if (UserSession.isTrialOrPremium()) {
                    cc.onConnectClicked()
                } else {
                    if (ConnectionReporter.getAdFrequencyLevel() == 3) {
                        cc.showRemainTimeLess.invoke()
                        cc.homeViewModel.markCannotShowRate()
                    } else {
                        if (!AdPolicy.shouldSkipAd()) {
                            cc.showAd.invoke(2)
                        }
                        cc.onConnectClicked()
                    }
                }
            } else {
                cc.onConnectClicked()
                cc.showAd.invoke(2)
            }
            Unit
        }
        6 -> {
            (params as HomeStateController).updateState(4)
            Unit
        }
        // Types 7 and 8 return an iterator over an array or an iterable.
        7 -> (params as Array<*>).iterator()
        8 -> (params as Iterable<*>).iterator()
        9 -> BaseActivity.lazyInit(params as BaseActivity<*>)
        // The dialog's context may be null when this runs.
        10 -> ContextThemeWrapper((params as BaseDialogFragment).context, R.style.CustomAlertDialogTheme)
        11 -> {
            val context = (params as BaseBindingFragment<*>).context
            // It returns null while the fragment is not attached to a context.
            if (context != null) {
                LoadingDialog(context)
            } else {
                null
            }
        }
        // findViewById returns null if the dialog's layout has no view with this id.
        12 -> ((params as SimpleLoadingDialog).findViewById<TextView>(R.id.tv_loading_text))
        13 -> ((params as LoadingDialog).findViewById<TextView>(R.id.tv_loading_text))
        14 -> {
            // This connects billing with an empty listener, so no result is observed here.
            BillingCallback.Companion.getInstance().connect(params as Context, false, BillingListener {})
            Unit
        }
        15 -> PaymentRegisterDeviceInfoErrorActivity.lazyInit(params as PaymentRegisterDeviceInfoErrorActivity)
        16 -> {
            val fragment = params as NodeListFragment
            val childFragmentManager = fragment.childFragmentManager
            val lifecycle = fragment.lifecycle
            NodeListPagerAdapter(fragment, childFragmentManager, lifecycle)
        }
        17 -> {
            @Suppress("UNCHECKED_CAST")
            val nodeListFun = params as (Any?) -> Any?
            VpnConfigStore.nodeListData?.let { nodeListData ->
                nodeListFun.invoke(VpnConfigStore.findSelectedGroup(nodeListData))
            }
            Unit
        }
        else -> {
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed, and it is built on the
            // fragment's activity, which may be null.
            LinearLayoutManager((params as ChatFragment).activity, 1, false)
        }
    }
}
