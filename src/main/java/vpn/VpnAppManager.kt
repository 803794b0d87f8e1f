package vpn

import app.vpn.ConnectedState
import app.vpn.StartedState
import app.vpn.StoppedState
import app.vpn.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The home screen's view of the VPN: the state the engines last reported and the scope the home
 * jobs run in. One instance per process.
 */
class VpnAppManager private constructor() {
    /** The VPN state, StoppedState until an engine reports otherwise. */
    val stateFlow = MutableStateFlow<VpnState>(StoppedState.INSTANCE)

    private val helper = Helper()

    fun getHelper(): Helper = helper

    fun isStarted(): Boolean = stateFlow.value is StartedState

    fun isConnected(): Boolean = stateFlow.value is ConnectedState

    /** Started but not yet connected. */
    fun isConnecting(): Boolean = isStarted()

    fun disconnect() = stopVpn()

    fun stopVpn() {
        if (stateFlow.value !is StoppedState) stateFlow.value = StoppedState.INSTANCE
    }

    /** Holds the coroutine scope of the jobs that outlive one screen. */
    class Helper {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun getCoroutineScope(): CoroutineScope = scope
    }

    companion object {
        private val shared by lazy { VpnAppManager() }

        @JvmStatic
        fun getInstance(): VpnAppManager = shared
    }
}
