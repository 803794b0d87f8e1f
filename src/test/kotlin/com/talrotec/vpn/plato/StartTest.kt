/*
 * Launches the app through StartApp.launch on a fresh install and checks which screen it reaches.
 * A first run must reach the welcome guide. Once the guide's trial button has been tapped and
 * settled, the next launch must reach the main screen with the home tab in its container.
 */
package com.talrotec.vpn.plato

import com.talrotec.vpn.Runs
import android.view.View
import app.bootstrap.HomeFragment
import com.talrotec.vpn.R
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started from its launcher intent, as StartApp starts it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** The app's stores outlive one Robolectric test; each test starts as a fresh install. */
    @org.junit.Before
    fun freshInstall() = Runs.freshInstall()

    @Test
    fun firstRunReachesTheWelcomeGuide() {
        val guide = StartApp.launch()
        assertTrue("first run shows $guide", guide is GuideActivity)
        guide as GuideActivity
        // The guide must hold three banner pages and one indicator view for each page.
        assertEquals(3, guide.binding.banner.adapter!!.itemCount)
        assertEquals(3, guide.binding.indicatorContainer.childCount)
    }

    @Test
    fun laterRunReachesTheMainScreenWithTheHomeTab() {
        // The trial tap is settled and the guide finished before the second launch, which must
        // then open the main screen instead of the guide.
        val guide = StartApp.launch() as GuideActivity
        guide.binding.tvTrial.performClick()
        StartApp.settle()
        guide.finish()

        val main = StartApp.launch()
        assertTrue("later run shows $main", main is MainActivity)
        val home = (main as MainActivity).supportFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue("home tab is $home", home is HomeFragment)
        // isShown requires the view and all its ancestors to be visible, so this checks the home
        // tab is really on screen and not just attached.
        assertTrue(home!!.requireView().findViewById<View>(R.id.view_connection_status).isShown)
    }
}
