package com.talrotec.vpn.plato.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import app.ads.InterstitialAdManager
import app.ads.InterstitialAdLoadManager
import app.ads.core.AdEventCallback
import app.ads.core.AdLoadParams
import app.ads.core.AdPlacement
import app.ads.open.OpenAdManager
import app.ads2.MainProvider
import app.ads2.RewardedAdManager
import app.chat.ui2.SettingFragment
import com.talrotec.vpn.plato.iap.russianpay.PageEvents
import app.bootstrap.HomeFragment
import app.bootstrap.MainScreenSource
import app.device.UserSession
import app.device.VpnConfigStore
import app.iap.AdDialogFactory
import app.signin.FragmentClickListener
import app.timer.RemainTimeManager
import app.ui.binding.MainActivityBinding
import app.ui2.AdManager
import app.ui2.EarnTimeDialogCallback
import app.ui2.MainActivityTask
import app.ui2.MainBindingInflater
import com.google.android.gms.ads.rewarded.RewardItem
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * The main shell: toolbar, the tab container, the ad container and the bottom navigation. The home
 * tab (HomeFragment) is shown first; the ads the home tab asks for are loaded and shown here.
 */
class MainActivity : BaseActivity<MainActivityBinding>(createBinding()), AdManager, FragmentClickListener {
    private val viewModel: MainViewModel by viewModels()

    /** Minutes of VPN time (in ms) the last interstitial earned; shown by MainActivityTask. */
    var interstitialAdReward: Long = 0L

    private val homeFragment: HomeFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_HOME) as HomeFragment?

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbarTitle2.text = ""
        if (supportFragmentManager.findFragmentByTag(TAG_HOME) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, HomeFragment(), TAG_HOME)
                .commitNow()
        }
        binding.bottomNavigationView.setOnItemSelectedListener { item -> showTab(item.itemId); true }
        // A page asks for the settings tab (after a restore, SubscribeViewModel); each event once.
        PageEvents.mainSettingEvent.observe(this) { event ->
            if (event !== handledPageEvent && event.data) {
                handledPageEvent = event
                binding.bottomNavigationView.selectedItemId = R.id.nav_setting
            }
        }
        // A sign-in, a sign-up or a payment: the device info and the user info are asked for again; each change once.
        UserSession.vipChanged.observe(this) { change ->
            if (change !== handledVipChange) {
                handledVipChange = change
                viewModel.refreshAccount()
            }
        }
        binding.bottomNavigationView.selectedItemId = intent.getIntExtra("needSelectPageId", R.id.nav_home)
            .takeIf { binding.bottomNavigationView.menu.findItem(it) != null } ?: R.id.nav_home
        if (savedInstanceState == null) runExtraAction(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        runExtraAction(intent)
    }

    /** extraActionType 4 (the earn-time success sheet's "watch another"): a rewarded ad is shown. */
    private fun runExtraAction(intent: Intent?) {
        if (intent?.getIntExtra("extraActionType", 0) == 4) binding.root.post(MainActivityTask(0, this))
    }

    override fun onLazyClick() {}

    /** Shows the home tab or the settings tab (SettingFragment, made on first use); the other is hidden. */
    private fun showTab(itemId: Int) {
        val tag = if (itemId == R.id.nav_setting) TAG_SETTING else TAG_HOME
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        listOf(TAG_HOME, TAG_SETTING).forEach { other ->
            fm.findFragmentByTag(other)?.let { if (other == tag) transaction.show(it) else transaction.hide(it) }
        }
        if (fm.findFragmentByTag(tag) == null) {
            transaction.add(binding.fragmentContainer.id, if (tag == TAG_SETTING) SettingFragment() else HomeFragment(), tag)
        }
        transaction.commitNow()
    }

    override fun loadOpenAd() {
        OpenAdManager.loadCurrent(AdLoadParams(this, AdPlacement.VPN_CONNECTED, null))
    }

    /** The program has no banner ad source: the container stays empty. */
    override fun loadBannerAd() {}

    override fun onlyLoadRewardedAd() {
        RewardedAdManager.loadByPolicy(this)
    }

    override fun loadInterstitialAd(placement: AdPlacement) {
        InterstitialAdLoadManager.loadAd(this, placement)
    }

    /** Shows the interstitial the connect asked for (code 2); in the reward mode it adds its time. */
    override fun onShowInterstitialAdResult(code: Int) {
        if (!VpnConfigStore.canShowInterstitialAd()) return
        InterstitialAdManager.showAd(this, object : AdEventCallback {
            override fun onAdDismissed() {
                if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1 && UserSession.isFreeMember()) {
                    interstitialAdReward = VpnConfigStore.getAddTimeMillis()
                    RemainTimeManager.addRemainTime(interstitialAdReward)
                    binding.root.post(MainActivityTask(2, this@MainActivity))
                }
            }
        })
    }

    /** The earn-time page was left with "watch a video": the rewarded ad is shown. */
    override fun onShowRewardedAdResult() {
        binding.root.post(MainActivityTask(0, this))
    }

    /** The home tab's add-time row opens the earn-time page. */
    override fun onFragmentViewClick(id: Int) {
        if (id == R.id.bg_60) homeFragment?.let { MainScreenSource(it, 2)() }
    }

    companion object {
        private const val TAG_HOME = "home"
        private const val TAG_SETTING = "setting"

        /** The last settings-tab request handled, so a new main screen does not act on it again. */
        private var handledPageEvent: Any? = null

        /** The last UserSession.vipChanged value handled, so a new main screen does not ask again for it. */
        private var handledVipChange: Any? = null

        /** PromotionTask 2 has added the reward time before the rewarded ad was shown (HomeFragment's earn-time result). */
        var grantedBeforeAd = false

        @JvmStatic
        fun createBinding(): (LayoutInflater) -> MainActivityBinding = MainBindingInflater

        /**
         * Shows the cached rewarded ad (AdMob first, then Yandex); closing it after the reward opens
         * the success sheet. With no ad held, the no-ad tip opens and another ad is loaded.
         */
        @JvmStatic
        fun runPostedAction(a: MainActivity) {
            val earned = Ref.BooleanRef()
            val factory = AdDialogFactory(earned)
            val callback = EarnTimeDialogCallback(earned, a)
            when {
                RewardedAdManager.rewardedAd != null -> MainProvider(a, factory, callback, 1).invoke()
                RewardedAdManager.yandexRewardedAd != null -> MainProvider(a, factory, callback, 0).invoke()
                else -> {
                    a.startActivity(Intent(a, AdLoadNoAdTipActivity::class.java))
                    RewardedAdManager.loadByPolicy(a)
                }
            }
        }

        /** Shows the remaining time again on the home tab. */
        @JvmStatic
        fun runPostedUpdate(a: MainActivity) {
            a.homeFragment?.trialPresenter?.updateRemainTime(RemainTimeManager.getRemainTime().coerceAtLeast(0L))
        }

        /** A rewarded ad granted its reward: [earned] marks it for the success sheet and the home tab shows the new time. */
        @JvmStatic
        fun handleEarnedReward(earned: Ref.BooleanRef, item: RewardItem) {
            earned.element = true
            if (!grantedBeforeAd) {
                RemainTimeManager.addRemainTime((VpnConfigStore.deviceInfo?.adSetting?.minInterval?.toLong() ?: 3600L) * 1000L)
            }
            grantedBeforeAd = false
            (com.blankj.utilcode.util.ActivityUtils.getTopActivity() as? MainActivity)?.let { it.binding.root.post(MainActivityTask(1, it)) }
        }
    }
}
