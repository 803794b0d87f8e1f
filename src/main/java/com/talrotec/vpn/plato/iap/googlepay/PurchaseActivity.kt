/*
 * Hosts SubscribeFragment in fl_container under a title bar whose back button closes the screen.
 */
package com.talrotec.vpn.plato.iap.googlepay

import android.os.Bundle
import android.view.View
import app.iap.PurchaseBindingInflater
import app.iap.SubscribeFragment
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.ActivityPurchaseBinding
import com.talrotec.vpnbaselibrary.base.BaseActivity

/** The subscribe screen: a title bar over SubscribeFragment. */
class PurchaseActivity : BaseActivity<ActivityPurchaseBinding>(PurchaseBindingInflater.instance) {

    override fun initData(savedInstanceState: Bundle?) {
        binding.includeBar.tvPageTitle.setText(R.string.mg_premium_key)
        binding.includeBar.ivRefreshPing.visibility = View.GONE
        binding.includeBar.ivBack.setOnClickListener { handleClick(this, it) }
        // Added only on a fresh start; after recreation the fragment manager restores the
        // fragment, and replacing it again would throw that instance away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, SubscribeFragment()).commit()
        }
    }

    companion object {
        /** The title bar's back button closes the screen. */
        @JvmStatic
        fun handleClick(activity: PurchaseActivity, view: View?) {
            // Any view other than the back button does nothing.
            if (view == activity.binding.includeBar.ivBack) activity.finish()
        }
    }
}
