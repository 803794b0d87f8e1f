package com.talrotec.vpn

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.bootstrap.HomeFragment
import app.home.state.StateLoading
import app.home.state.StateNoReward
import app.vpn.ConnectedState
import app.vpn.ConnectionManager
import app.vpn.StartingState
import com.talrotec.vpn.plato.widget.ConnectionStateView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import vpn.VpnAppManager

/** Home: the connect button of the home tab, reached from the launcher on a later run. */
@RunWith(RobolectricTestRunner::class)
class HomeConnectTest {
    @Before
    fun freshInstall() = Runs.freshInstall()

    @Test
    fun connectButtonConnectsAndDisconnects() {
        val main = Runs.laterRun()
        val home = main.supportFragmentManager.findFragmentById(R.id.fl_container) as HomeFragment
        val button = home.requireView().findViewById<ConnectionStateView>(R.id.view_connection_status)
        val vpn = VpnAppManager.getInstance()

        button.performClick()
        // The system asks for the VPN permission once; the user allows it.
        val ask = shadowOf(main)
        assertTrue("permission asked", StartApp.until(30_000) { ask.peekNextStartedActivityForResult() != null })
        ShadowVpnService.setPrepareResult(null)
        ask.receiveResult(ask.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue("connected: ${vpn.stateFlow.value}, button ${button.state}",
            StartApp.until(60_000) { vpn.stateFlow.value is ConnectedState && button.state is StateLoading })
        assertEquals(main.getString(R.string.mg_connected_key), button.text.toString())
        // It holds: some seconds later, and after the home tab pauses and resumes (as back from the server list).
        assertFalse("dropped", StartApp.until(3_000) { vpn.stateFlow.value !is ConnectedState })
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) {
            main.supportFragmentManager.beginTransaction().setMaxLifecycle(home, state).commitNow()
        }
        assertFalse("dropped on resume", StartApp.until(3_000) { vpn.stateFlow.value !is ConnectedState })

        button.performClick()
        assertTrue("stopped: ${vpn.stateFlow.value}, button ${button.state}",
            StartApp.until(30_000) { vpn.stateFlow.value is StartingState && button.state == StateNoReward && stopDone() })
        assertEquals(main.getString(R.string.mg_connect_key), button.text.toString())
    }

    /** No stop is left pending: Robolectric drops the main looper's queue between tests. */
    private fun stopDone() = ConnectionManager.get(RuntimeEnvironment.getApplication()).disconnectJob?.isCompleted != false

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass @JvmStatic
        fun stopServer() = TestServer.stop()
    }
}
