package com.talrotec.vpn.plato.main

import app.ads2.RewardedAdManager
import app.bootstrap.HomeFragment
import app.device.VpnConfigStore
import app.timer.RemainTimeManager
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpnbaselibrary.data.AdSetting
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8, earned time: home's add-time view -> earn-time page -> rewarded ad -> more time and the success sheet. */
@RunWith(RobolectricTestRunner::class)
class EarnTimeTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = TestServer.start()
        @JvmStatic @AfterClass fun stopServer() = TestServer.stop()
    }

    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    /** A fresh install, no ad held, on the home tab of a returning user (stored remaining time -1). */
    @Before
    fun homeTab() {
        Runs.freshInstall()
        RewardedAdManager.rewardedAd = null
        RewardedAdManager.yandexRewardedAd = null
        RewardedAdManager.loading = false
        RemainTimeManager.cancelRemainTime()
        main = Runs.laterRun()
        home = main.supportFragmentManager.findFragmentById(R.id.fl_container) as HomeFragment
    }

    @Test
    fun watchedAdEarnsTimeAndShowsTheSuccessSheet() {
        main.onlyLoadRewardedAd() // as the home tab asks on a connect (HomeEventCollector)
        assertTrue("ad loaded", StartApp.until { RewardedAdManager.rewardedAd != null })
        watchVideo()

        assertNotNull("success sheet", Runs.started(EarnTimeSuccessDialogActivity::class.java))
        assertNull("the ad is used up", RewardedAdManager.rewardedAd)
        assertEquals("one ad earns one interval", 1_800_000L, RemainTimeManager.getRemainTime())
    }

    /** Rewards off: the add-time view opens nothing. On, with no ad held: the no-ad tip, and an ad loads for next time. */
    @Test
    fun withoutRewardsOrAnAdNoAdIsShown() {
        val rewardsOn = VpnConfigStore.deviceInfo!! // the test server turns rewards on (stubs/server/data.json)
        VpnConfigStore.deviceInfo = rewardsOn.copy(adSetting = AdSetting(openReward = 0, minInterval = 1800))
        home.binding!!.topBar.timeRemainView.performClick()
        assertNull(Runs.started(EarnTimeActivity::class.java, 1_000))

        VpnConfigStore.deviceInfo = rewardsOn
        watchVideo()
        assertNotNull("no-ad tip", Runs.started(AdLoadNoAdTipActivity::class.java))
        assertNull(Runs.started(EarnTimeSuccessDialogActivity::class.java, 500))
        // With no time left the interval is granted when the page closes (PromotionTask 2), ad or not.
        assertEquals(1_800_000L, RemainTimeManager.getRemainTime())
        assertTrue("ad loaded for the next try", StartApp.until { RewardedAdManager.rewardedAd != null })
    }

    /** Taps home's add-time view, then "watch video" on the earn-time page; its result goes back to the main screen. */
    private fun watchVideo() {
        home.binding!!.topBar.timeRemainView.performClick()
        val intent = Runs.started(EarnTimeActivity::class.java)
        assertNotNull("earn-time page", intent)
        val page = Robolectric.buildActivity(EarnTimeActivity::class.java, intent).setup().get()
        page.binding.tvVideoAdButton.performClick()
        assertTrue(page.isFinishing)
        assertEquals(5, shadowOf(page).resultIntent.getIntExtra("earnTimePageType", 0))
        shadowOf(main).receiveResult(intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }
}
