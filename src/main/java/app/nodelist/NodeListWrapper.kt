/*
 * Wraps either a NodeListFragment or a ReentrantLock, and each method casts target to the type it
 * needs. When openReward is 1, onAdDismissed adds interstitialAdInterval to the remaining time and
 * posts true to toastState. About 100 ms later it toasts the interval in minutes; for example,
 * 300000 ms shows 5.
 */
package app.nodelist

import app.ads.core.AdEventCallback
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import app.device.UserSession
import app.device.VpnConfigStore
import java.util.concurrent.locks.ReentrantLock
import app.timer.RemainTimeManager

/**
 * Which methods are valid depends on what target is. The ad callbacks need a NodeListFragment, and
 * lock and unlock need a ReentrantLock.
 */
class NodeListWrapper(val target: Any) : AdEventCallback {

    constructor(lock: ReentrantLock) : this(lock as Any)

    /**
     * 开启奖励时增加剩余时长并提示
     */
    override fun onAdDismissed() {
            // The cast runs before the reward check, so a lock target throws even when no reward
            // applies.
            val fragment = target as NodeListFragment
            val deviceInfo = VpnConfigStore.deviceInfo
                    // A null device info, ad setting or flag counts as 0, so no reward is given.
                    val openReward = deviceInfo?.adSetting?.openReward ?: 0
                    if (openReward == 1) {
                        val interval = VpnConfigStore.interstitialAdInterval
                        // 增加
                        RemainTimeManager.addRemainTime(interval)
                        // 弹窗
                        UserSession.toastState.postValue(true)
                        // The toast is posted through tabLayout; with a null binding, no toast
                        // appears.
                        fragment.binding?.tabLayout?.postDelayed({
                            fragment.context?.let { ToastUtils.showShort(it.getString(R.string.adsui_earn_success_info, interval / 60_000L)) }
                        }, 100L)
                    }
    }

    fun lock() {
        (target as ReentrantLock).lock()
    }

    override fun onAdClosed() {

    }

    fun unlock() {
        (target as ReentrantLock).unlock()
    }

}
