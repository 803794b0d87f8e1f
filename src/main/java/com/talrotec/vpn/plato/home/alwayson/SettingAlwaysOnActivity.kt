package com.talrotec.vpn.plato.home.alwayson

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.ActivitySettingAlwaysOnBinding
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Opened when the VPN permission is refused at once (another app holds the always-on VPN): tells
 * the user so and opens the system VPN settings.
 */
class SettingAlwaysOnActivity : BaseActivity<ActivitySettingAlwaysOnBinding>(ActivitySettingAlwaysOnBinding::inflate) {

    override fun initData(savedInstanceState: Bundle?) {
        binding.includeBar.tvPageTitle.setText(R.string.screens_always_on_title)
        binding.includeBar.ivRefreshPing.visibility = View.GONE
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 9)
        binding.includeBar.ivBack.setOnMultiClickListener { onClick(it) }
        binding.tvOpenSettings.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        /** Back closes the screen; the button opens the system VPN settings (the general settings where there are none). */
        @JvmStatic
        fun handleClick(activity: SettingAlwaysOnActivity, view: View?) {
            when (view) {
                activity.binding.includeBar.ivBack -> activity.finish()
                activity.binding.tvOpenSettings -> try {
                    activity.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
        }
    }
}
