package com.talrotec.vpn.plato.main

import android.os.Bundle
import androidx.activity.viewModels
import app.bootstrap.HomeFragment
import app.ui.binding.MainActivityBinding
import app.ui2.AdManager
import app.ui2.MainBindingInflater
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * The main shell: toolbar, the tab container, the ad container and the bottom navigation. The home
 * tab (HomeFragment) is shown first.
 */
class MainActivity : BaseActivity<MainActivityBinding>(MainBindingInflater), AdManager {
    private val viewModel: MainViewModel by viewModels()

    /** Minutes of VPN time (in ms) the last interstitial earned; shown by MainActivityTask. */
    var interstitialAdReward: Long = 0L

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbarTitle2.text = ""
        if (supportFragmentManager.findFragmentByTag(TAG_HOME) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, HomeFragment(), TAG_HOME)
                .commitNow()
        }
        binding.bottomNavigationView.selectedItemId = intent.getIntExtra("needSelectPageId", R.id.nav_home)
            .takeIf { binding.bottomNavigationView.menu.findItem(it) != null } ?: R.id.nav_home
    }

    override fun onLazyClick() {}

    override fun loadOpenAd() {}

    override fun loadBannerAd() {}

    override fun onlyLoadRewardedAd() {}

    override fun onShowInterstitialAdResult(code: Int) {}

    override fun onShowRewardedAdResult() {}

    companion object {
        private const val TAG_HOME = "home"
    }
}
