package com.talrotec.vpn

import android.content.Intent
import app.bootstrap.HomeFragment
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import org.junit.Assert.assertTrue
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
    }

    /** A later run: the first run takes the trial on the guide, the next start shows the main screen. */
    fun laterRun(): MainActivity {
        val guide = StartApp.launch() as GuideActivity
        guide.binding.tvTrial.performClick()
        StartApp.settle()
        guide.finish()
        return StartApp.launch() as MainActivity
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
