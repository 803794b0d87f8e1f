package com.talrotec.vpn.plato.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.callbacks.DispatchLambda
import app.device.VpnConfigStore
import app.device.setOnMultiClickListener
import app.ui.binding.EarnTimeBinding
import app.ui2.EarnTimeBindingInflater
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * The earn-time page: watching a video ad earns the reward interval (adSetting.minInterval) of free
 * time. The choice goes back to the opener as the result, with this page's "earnTimePageType";
 * the opener shows the rewarded ad. Getting Premium opens the purchase page instead.
 */
@Suppress("UNCHECKED_CAST")
class EarnTimeActivity :
    BaseActivity<EarnTimeBinding>(EarnTimeBindingInflater.INSTANCE as (LayoutInflater) -> EarnTimeBinding) {

    override fun initData(savedInstanceState: Bundle?) {
        binding.tvEarTimeInfo.text = getString(R.string.adsui_earn_time_info, rewardMinutes())
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 23)
        binding.ivClosePage.setOnMultiClickListener { onClick(it) }
        binding.tvVideoAdButton.setOnMultiClickListener { onClick(it) }
        binding.bgGetVip.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        /** The minutes one rewarded ad earns: adSetting.minInterval seconds, one hour when unset. */
        @JvmStatic
        fun rewardMinutes(): Int = ((VpnConfigStore.deviceInfo?.adSetting?.minInterval?.toInt() ?: 3600) / 60)

        @JvmStatic
        fun handleClick(activity: EarnTimeActivity, view: View?) {
            when (view?.id) {
                R.id.tv_video_ad_button -> {
                    val pageType = activity.intent.getIntExtra("earnTimePageType", 5)
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("earnTimePageType", pageType))
                    activity.finish()
                }

                R.id.bg_get_vip -> {
                    activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                    activity.finish()
                }

                else -> activity.finish()
            }
        }
    }
}
