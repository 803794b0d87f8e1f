/*
 * A sheet that closes on any tap of later, unlimited or the background; only the unlimited button
 * opens the purchase page first.
 */
package com.talrotec.vpn.plato.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.NoAdTipBinding
import app.ui2.NoAdTipBindingInflater
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Shown when no ad could be had for earned time: unlimited time opens the purchase page; later, or a tap
 * outside, closes the sheet.
 */
@Suppress("UNCHECKED_CAST")
class AdLoadNoAdTipActivity :
    BaseActivity<NoAdTipBinding>(NoAdTipBindingInflater.INSTANCE as (LayoutInflater) -> NoAdTipBinding) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyClick() {
        // A single DispatchLambda instance backs all three listeners, so every tap target goes
        // through the same dispatch.
        val onClick = DispatchLambda(this, 20)
        binding.tvLater.setOnMultiClickListener { onClick(it) }
        binding.tvUnlimited.setOnMultiClickListener { onClick(it) }
        binding.root.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        @JvmStatic
        fun handleClick(activity: AdLoadNoAdTipActivity, view: View?) {
            // The id is read with a null-safe call, so a null view matches no branch and simply
            // closes the sheet.
            when (view?.id) {
                R.id.tv_unlimited -> activity.startActivity(Intent(activity, PurchaseActivity::class.java))
            }
            // This runs for every view, so the purchase page opens over a sheet that is already
            // finishing and does not return to it.
            activity.finish()
        }
    }
}
