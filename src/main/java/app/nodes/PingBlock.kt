package app.nodes

import app.device.VpnConfigStore
import com.talrotec.vpnbaselibrary.data.Node
import io.albeto.ping.Manager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Per-attempt connect timeout and pause between a node's attempts, in ms. */
private const val PING_TIMEOUT_MS = 2000L
private const val PING_INTERVAL_MS = 200L

/**
 * The body of one ping round, launched by PingManager.startPing: each node with an address is
 * handed to a ping Manager (needPingCount attempts each), then pingRequest collects and saves the
 * responses. The callback, if any, gets this session's results once the round is over.
 */
fun PingBlock(
    manager: PingManager,
    needPingCount: Long,
    nodes: List<Node>,
    nodeListPageRequest: Boolean,
    callback: ((Any) -> Unit)?,
    unused: Any?
): suspend CoroutineScope.() -> Unit = {
    manager.job = coroutineContext[Job]
    val pinger = Manager(PING_TIMEOUT_MS, PING_INTERVAL_MS, 0L)
    pinger.setCount(needPingCount)
    var count = 0
    for (node in nodes) {
        val ip = node.ip
        if (ip.isNullOrEmpty() || node.port <= 0) continue
        pinger.addRequest("$ip:${node.port}", node.id, 0L)
        count++
    }
    manager.pingHelper = pinger
    manager.totalCount = count
    manager.pendingCount = count
    pinger.loop()
    PingManager.pingRequest(manager, nodeListPageRequest)
    callback?.invoke(VpnConfigStore.latestPingData)
}
