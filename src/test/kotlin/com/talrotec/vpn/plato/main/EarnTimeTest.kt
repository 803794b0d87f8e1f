package com.talrotec.vpn.plato.main

import android.os.Looper
import java.time.Duration
import app.ads.open.OpenAdManager
import app.ads2.RewardedAdManager
import app.bootstrap.HomeFragment
import app.device.VpnConfigStore
import app.timer.RemainTimeManager
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Earned time and the open ad, as a free device (the server gives no trial): rewarded ads add VPN time. */
@RunWith(RobolectricTestRunner::class)
class EarnTimeTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = TestServer.start("--trial", "0")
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

    /** Connect with no time left -> earn-time page -> rewarded ad: one interval for one ad, and the success sheet. */
    @Test
    fun connectWithNoTimeLeftEarnsOneIntervalForOneAd() {
        main.onlyLoadRewardedAd() // as the home tab asks on a connect (HomeEventCollector)
        assertTrue("ad loaded", StartApp.until { RewardedAdManager.rewardedAd != null })
        watchVideo()

        assertNotNull("success sheet", Runs.started(EarnTimeSuccessDialogActivity::class.java))
        assertNull("the ad is used up", RewardedAdManager.rewardedAd)
        assertEquals("one ad earns one interval", 1_800_000L, RemainTimeManager.getRemainTime())
    }

    /** The same with no ad held: the no-ad tip, the interval granted as the page closes, and an ad loads for next time. */
    @Test
    fun withoutAnAdTheNoAdTipShows() {
        watchVideo()
        assertNotNull("no-ad tip", Runs.started(AdLoadNoAdTipActivity::class.java))
        assertNull(Runs.started(EarnTimeSuccessDialogActivity::class.java, 500))
        // With no time left the interval is granted when the page closes (PromotionTask 2), ad or not.
        assertEquals(1_800_000L, RemainTimeManager.getRemainTime())
        assertTrue("ad loaded for the next try", StartApp.until { RewardedAdManager.rewardedAd != null })
    }

    /** The open ad asked for at cold start shows when the app comes back to the foreground after a connect tap. */
    @Test
    fun openAdShowsOnReturnToTheForeground() {
        val coldStartAd = OpenAdManager.admobAd
        assertNotNull("cold-start open ad", coldStartAd)
        home.binding!!.viewConnectionStatus.performClick()
        assertNotNull(Runs.started(EarnTimeActivity::class.java))

        val screen = StartApp.launched.last { it.get() === main }
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // in the background after 700 ms
        screen.restart().resume()
        assertTrue("open ad shown", StartApp.until { !VpnConfigStore.isFirstRun })
        assertNotSame("a new one asked for after it", coldStartAd, OpenAdManager.admobAd)
        assertFalse(OpenAdManager.isShowing)
    }

    /** Taps Connect with no time left, then "watch video" on the earn-time page; its result goes back to the main screen. */
    private fun watchVideo() {
        val connect = home.binding!!.viewConnectionStatus
        assertTrue(connect.isShown)
        connect.performClick()
        val intent = Runs.started(EarnTimeActivity::class.java)
        assertNotNull("earn-time page", intent)
        val page = Robolectric.buildActivity(EarnTimeActivity::class.java, intent).setup().get()
        page.binding.tvVideoAdButton.performClick()
        assertTrue(page.isFinishing)
        assertEquals(5, shadowOf(page).resultIntent.getIntExtra("earnTimePageType", 0))
        shadowOf(main).receiveResult(intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }
}
