package com.talrotec.vpn.plato.home

import android.os.Bundle
import android.view.View
import app.ads.InterstitialAdManager
import app.ads.core.AdEventCallback
import app.bootstrap.InterstitialAdRewardBindingInflater
import app.callbacks.DispatchLambda
import app.device.UserSession
import app.device.VpnConfigStore
import app.device.setOnMultiClickListener
import app.timer.RemainTimeManager
import app.ui.ActionRunner
import app.ui.binding.InterstitialAdRewardBinding
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * The sheet that offers an interstitial for earned time: watching it to the end adds the
 * interstitial's addInterval to the remaining time; a tap outside, or no ad to show, closes it.
 */
class InterstitialAdRewardActivity :
    BaseActivity<InterstitialAdRewardBinding>(InterstitialAdRewardBindingInflater) {

    /** What the interstitial reports back; made on the first show. */
    @Suppress("UNCHECKED_CAST")
    val adCallback by lazy(ActionRunner(this, 3) as () -> AdEventCallback)

    override fun initData(savedInstanceState: Bundle?) {
        val minutes = (VpnConfigStore.getAddTimeMillis() / 60000L).toInt()
        binding.tvEarTimeSuccessInfo.text = getString(R.string.loop_interstitial_reward_info, minutes)
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 5)
        binding.tvWatchAd.setOnMultiClickListener { onClick(it) }
        binding.root.setOnMultiClickListener { onClick(it) }
    }

    /** The ad was watched: the time is added only while the reward mode (openReward 1) is on. */
    fun onAdWatched() {
        if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) {
            RemainTimeManager.addRemainTime(VpnConfigStore.interstitialAdInterval)
            UserSession.toastState.postValue(true)
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun lazyInit(activity: InterstitialAdRewardActivity): AdEventCallback = object : AdEventCallback {
            override fun onAdDismissed() = activity.onAdWatched()

            // No ad was shown: nothing is earned.
            override fun onAdCompleted() = activity.finish()
        }

        @JvmStatic
        fun handleClick(activity: InterstitialAdRewardActivity, view: View?) {
            if (view?.id == R.id.tv_watch_ad && InterstitialAdManager.canShowAd()) {
                InterstitialAdManager.showAd(activity, activity.adCallback)
            } else {
                activity.finish()
            }
        }
    }
}
