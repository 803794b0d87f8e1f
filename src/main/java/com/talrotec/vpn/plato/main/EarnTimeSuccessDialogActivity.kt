package com.talrotec.vpn.plato.main

import android.os.Bundle
import android.view.View
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.EarnTimeSuccessDialogBinding
import app.ui2.EarnTimeSuccessBindingInflater
import app.ui2.MainActivityLauncher.launchMainActivity
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * The sheet shown after a rewarded ad earned time: it tells the minutes added and offers another
 * ad, which the main screen shows (extra action [ACTION_WATCH_REWARDED_AD]).
 */
class EarnTimeSuccessDialogActivity :
    BaseActivity<EarnTimeSuccessDialogBinding>(EarnTimeSuccessBindingInflater) {

    override fun initData(savedInstanceState: Bundle?) {
        binding.tvEarTimeSuccessInfo.text =
            getString(R.string.adsui_earn_success_info, EarnTimeActivity.rewardMinutes())
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 24)
        binding.tvWatchAd.setOnMultiClickListener { onClick(it) }
        binding.tvNotNow.setOnMultiClickListener { onClick(it) }
        binding.root.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        /** MainActivity's "extraActionType" that shows a rewarded ad. */
        const val ACTION_WATCH_REWARDED_AD = 4

        @JvmStatic
        fun handleClick(activity: EarnTimeSuccessDialogActivity, view: View?) {
            if (view?.id == R.id.tv_watch_ad) {
                activity.launchMainActivity(null, ACTION_WATCH_REWARDED_AD)
            }
            activity.finish()
        }
    }
}
