package vpn

import android.content.Context
import androidx.lifecycle.asFlow
import app.device.VpnConfigStore
import app.vpn.ConnectedState
import app.vpn.ConnectionInfo
import app.vpn.ConnectionManager
import app.vpn.FailedState
import app.vpn.OpenVpnNode
import app.vpn.SingboxNode
import app.vpn.StoppedState
import app.vpn.SwitchingProtocolState
import app.vpn.VpnState
import com.blankj.utilcode.util.Utils
import com.talrotec.vpn.ics.VpnProfile
import com.talrotec.vpnbaselibrary.data.ServerGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The home screen's view of the VPN: the state ConnectionManager's engines last reported, connect and
 * disconnect, and the scope the home jobs run in. One instance per process.
 *
 * States as the engines set them: FailedState before any connect, StoppedState (or
 * SwitchingProtocolState) while a connect is tried, ConnectedState, StartingState once the tunnel has
 * stopped, ErrorState briefly when a connect attempt throws.
 */
class VpnAppManager private constructor() {
    private val manager: ConnectionManager by lazy { ConnectionManager.get(Utils.getApp()) }

    /** Mirrors ConnectionManager.state. */
    val stateFlow = MutableStateFlow<VpnState>(FailedState.INSTANCE)

    private val helper = Helper()
    private val mirrorScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        mirrorScope.launch { manager.state.asFlow().collect { stateFlow.value = it } }
    }

    fun getHelper(): Helper = helper

    /** A connect is being tried or the VPN is connected. */
    fun isStarted(): Boolean = isConnecting() || isConnected()

    fun isConnected(): Boolean = stateFlow.value is ConnectedState

    /** A connect is being tried, not yet connected. */
    fun isConnecting(): Boolean = stateFlow.value.let { it is StoppedState || it is SwitchingProtocolState }

    /** Connects to the nodes of [group] (the stored selection when null). */
    fun connect(context: Context, group: ServerGroup?) {
        ConnectionManager.get(context).connect(connectTargets(group ?: VpnConfigStore.getSelectedServerGroup()), CONNECT_BUDGET_MS)
    }

    /** Moves a running VPN to the nodes of [group]: the protocol in use is stopped first. */
    fun switchNode(context: Context, group: ServerGroup?) {
        ConnectionManager.get(context).restartJob()
        connect(context, group)
    }

    fun disconnect() = manager.disconnect()

    fun stopVpn() = disconnect()

    /**
     * The targets ProtocolRetryCoroutine tries in turn: all nodes of the group through sing-box (one
     * node group per node with its children), then each node on its own through OpenVPN. A group
     * without nodes of its own uses its children's; no group or no nodes falls back to the auto group.
     */
    private fun connectTargets(group: ServerGroup?): List<ConnectionInfo> {
        val data = VpnConfigStore.nodeListData ?: return emptyList()
        fun ids(g: ServerGroup): List<Long> = g.list.orEmpty() + g.children.flatMap { ids(it) }
        val byId = data.nodeList.orEmpty().filterNotNull().associateBy { it.id }
        var nodes = group?.let { ids(it) }.orEmpty().mapNotNull { byId[it] }
        if (nodes.isEmpty()) nodes = ids(data.autoGroup).mapNotNull { byId[it] }
        if (nodes.isEmpty()) return emptyList()
        val title = group?.code?.takeIf { it.isNotEmpty() } ?: group?.id?.takeIf { it.isNotEmpty() } ?: "auto"
        val limit = VpnConfigStore.deviceInfo?.rateLimit
        val singbox = SingboxNode(
            nodes.first().id, nodes.map { listOf(it) + it.children.orEmpty() }, title,
            limit?.hyUpload ?: 0, limit?.hyDownload ?: 0
        )
        val openVpn = nodes.filter { it.ip != null }.map { OpenVpnNode(it.id, VpnProfile(it.id, it.ip, it.port)) }
        return listOf(singbox) + openVpn
    }

    /** Holds the coroutine scope of the jobs that outlive one screen. */
    class Helper {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun getCoroutineScope(): CoroutineScope = scope
    }

    companion object {
        /** How long ProtocolRetryCoroutine keeps trying nodes. */
        const val CONNECT_BUDGET_MS = 30_000L

        private val shared by lazy { VpnAppManager() }

        @JvmStatic
        fun getInstance(): VpnAppManager = shared
    }
}
