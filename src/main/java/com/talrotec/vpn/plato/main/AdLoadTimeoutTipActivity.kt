package com.talrotec.vpn.plato.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.TimeoutTipBinding
import app.ui2.TimeoutTipBindingInflater
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Shown when an ad for earned time took too long to load: retry closes the sheet with RESULT_OK, so the
 * opener asks for the ad again; unlimited time opens the purchase page.
 */
@Suppress("UNCHECKED_CAST")
class AdLoadTimeoutTipActivity :
    BaseActivity<TimeoutTipBinding>(TimeoutTipBindingInflater.INSTANCE as (LayoutInflater) -> TimeoutTipBinding) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 21)
        binding.tvRetry.setOnMultiClickListener { onClick(it) }
        binding.tvUnlimited.setOnMultiClickListener { onClick(it) }
        binding.root.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        @JvmStatic
        fun handleClick(activity: AdLoadTimeoutTipActivity, view: View?) {
            when (view?.id) {
                R.id.tv_unlimited -> activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                R.id.tv_retry -> activity.setResult(Activity.RESULT_OK)
            }
            activity.finish()
        }
    }
}
