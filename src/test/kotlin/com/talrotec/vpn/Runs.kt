package com.talrotec.vpn

import android.app.Activity
import android.content.Intent
import app.ads.InterstitialAdManager
import app.ads.open.OpenAdManager
import app.bootstrap.HomeFragment
import app.device.VpnConfigStore
import app.stats.AdStats
import app.storage.AppCacheStore
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs of the app that several tests start from. */
object Runs {
    /** A fresh install: the app's stores, and the data that outlives one Robolectric test in its singletons. */
    fun freshInstall() {
        SPUtils.getInstance("appCache").clear()
        AppCacheStore.saveUserToken(null) // the session holds its token in memory too
        VpnConfigStore.nodeListData = null // its nodes listen on an earlier test's server
        VpnConfigStore.productInfo = null
        VpnConfigStore.refreshCollections()
        // The ads a process holds and counts, and its first-run mark: a new process starts without them.
        OpenAdManager.admobAd = null
        InterstitialAdManager.interstitialAd = null
        AdStats.admobCount = 0
        VpnConfigStore.isFirstRun = false
    }

    /** A later run: the first run takes the trial on the guide, the next start shows the main screen. */
    fun laterRun(): MainActivity {
        val guide = StartApp.launch() as GuideActivity
        guide.binding.tvTrial.performClick()
        StartApp.settle()
        guide.finish()
        var main: MainActivity? = null
        var page: PromotionActivity? = null
        val last = StartApp.launch { if (it is MainActivity) main = it else if (it is PromotionActivity) page = it }
        closePromotion(main!!, page, last)
        return main!!
    }

    /**
     * The first home visit opens the page of the promotion the server runs (once an install); the user
     * closes it and is back on the main screen.
     */
    private fun closePromotion(main: MainActivity, shown: PromotionActivity?, last: Activity) {
        assertTrue("plans loaded", StartApp.until { VpnConfigStore.productInfo != null })
        if (VpnConfigStore.productInfo?.promotion == null) return
        val page = shown ?: Robolectric.buildActivity(PromotionActivity::class.java,
            started(PromotionActivity::class.java) ?: throw AssertionError("no promotion page")).setup().get()
        if (!page.isFinishing) page.binding.ivClose.performClick() // else the start's return to the main screen closed it
        assertTrue(page.isFinishing)
        if (page === last) StartApp.launched.last { it.get() === main }.restart().resume()
    }

    /** The home tab of a later run. */
    fun home(): HomeFragment =
        laterRun().supportFragmentManager.findFragmentById(R.id.fl_container) as HomeFragment

    /** The next activity the app starts, waiting for it. */
    fun next(): Intent {
        var intent: Intent? = null
        assertTrue("no screen started", StartApp.until {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null
        })
        return intent!!
    }

    /** The next activity of [cls] the app starts, waiting up to [ms]; starts of other screens on the way are passed over. */
    fun started(cls: Class<*>, ms: Long = 20_000): Intent? {
        var found: Intent? = null
        StartApp.until(ms) {
            while (found == null) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found
    }
}
