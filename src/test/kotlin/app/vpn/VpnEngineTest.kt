/*
 * Drives ConnectionManager under Robolectric against loopback ports: openPort is a ServerSocket
 * that accepts and closes each connection, and closedPort was bound and released so nothing
 * listens there. Each test connects to a list of targets within a time budget and records every
 * VpnState through an observer. StartApp.until then waits for a connected or stopped state.
 * TestServer runs for the whole class, and after each test the observer is removed and the manager
 * disconnected until stopped() holds.
 */
package app.vpn

import androidx.lifecycle.Observer
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.ics.VpnProfile
import com.talrotec.vpn.ics.core.VpnStatus
import com.talrotec.vpnbaselibrary.data.Node
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket

/** VPN engines: ConnectionManager's protocol retry over the sing-box and OpenVPN paths. */
@RunWith(RobolectricTestRunner::class)
class VpnEngineTest {
    /**
     * A getter, so each use calls ConnectionManager.get with the current test's application.
     */
    private val manager get() = ConnectionManager.get(RuntimeEnvironment.getApplication())
    private val states = mutableListOf<VpnState>()
    private val recorder = Observer<VpnState> { states += it }

    private fun singbox(id: Long, port: Int) = SingboxNode(id, listOf(listOf(Node(id, 1, "127.0.0.1", port))), "t", 0, 0)
    private fun openVpn(id: Long, port: Int) = OpenVpnNode(id, VpnProfile(id, "127.0.0.1", port))

    /**
     * The observer is attached before connect so the first states are recorded; JUnit makes a new
     * instance per test, so states starts empty each time.
     */
    private fun connect(vararg targets: ConnectionInfo, budgetMs: Long = 30_000) {
        manager.state.observeForever(recorder)
        manager.connect(targets.toList(), budgetMs)
    }

    /**
     * The whole state is compared, so a wrong protocol type (10000 for sing-box, 1 for OpenVPN
     * here) or node id fails.
     */
    private fun assertConnectedTo(protocolType: Int, nodeId: Long) {
        StartApp.until(60_000) { manager.state.value is ConnectedState }
        assertEquals(ConnectedState(protocolType, nodeId.toString()), manager.state.value)
    }

    /** Ends stopped and with no stop pending: Robolectric drops the main looper's queue between tests. */
    @After
    fun stop() {
        manager.state.removeObserver(recorder)
        manager.disconnect()
        StartApp.until(30_000) { stopped() }
    }

    /**
     * A null disconnectJob counts as done, since null != false holds.
     */
    private fun stopped() =
        manager.state.value is StartingState && manager.disconnectJob?.isCompleted != false && !VpnStatus.isVPNActive()

    @Test
    fun revokeWhileConnectedStopsTheTunnel() {
        connect(singbox(7, openPort))
        assertConnectedTo(10000, 7)
        (StartApp.services[UnifiedVpnService::class.java] as UnifiedVpnService).onRevoke()
        assertTrue("revoked: ${manager.state.value} ${manager.protocol}",
            StartApp.until(30_000) { manager.state.value is StartingState && manager.protocol == null })
    }

    @Test
    fun openVpnPathConnectsAndDisconnects() {
        connect(openVpn(3, openPort))
        assertConnectedTo(1, 3)
        manager.disconnect()
        assertTrue("stopped: ${manager.state.value}", StartApp.until(30_000) { stopped() })
    }

    @Test
    fun aClosedNodeFallsBackToTheNextTarget() {
        // The sing-box node on closedPort is refused, so the manager falls back to the OpenVPN
        // node and ends ConnectedState(1, "6").
        connect(singbox(5, closedPort), openVpn(6, openPort))
        assertConnectedTo(1, 6)
    }

    @Test
    fun onlyClosedNodesEndStoppedOnceTheBudgetIsSpent() {
        // With a 1 s budget and only a closed port, the states must pass StoppedState.INSTANCE and
        // end in StartingState without ever connecting.
        connect(openVpn(4, closedPort), budgetMs = 1_000)
        assertTrue("failed: $states", StartApp.until(60_000) { StoppedState.INSTANCE in states && states.last() is StartingState })
        assertFalse(states.any { it is ConnectedState })
        assertNull(manager.protocol)
        assertFalse(VpnStatus.isVPNActive())
    }

    companion object {
        private lateinit var server: ServerSocket
        private val openPort get() = server.localPort
        /** A port nothing listens on (taken after the API server has opened its nodes' ports). */
        private var closedPort = 0

        /** The API server too: a connect reports to it, as the app always does. */
        @BeforeClass @JvmStatic
        fun listen() {
            TestServer.start()
            server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
            // Port 0 picks a free port; use closes the socket at once, so nothing listens there.
            closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            // Once the socket closes, accept throws, runCatching swallows it and the loop
            // condition ends the thread.
            Thread { while (!server.isClosed) runCatching { server.accept().close() } }.apply { isDaemon = true }.start()
        }

        @AfterClass @JvmStatic
        fun close() {
            server.close()
            TestServer.stop()
        }
    }
}
