/*
 * Runs one connect attempt for a SingboxNode and returns whether it succeeded. It turns the
 * request's node groups into a TunnelConfigData, writes its JSON to SingboxConfigStore, starts
 * BoxService, binds a ServiceConnection and then suspends on a CompletableDeferred.
 * SingboxServiceCallback and the NodeVerifyCoroutine it launches share that deferred and complete
 * it. The attempt id is written to SingboxConfigStore.currentAttemptId and passed to every
 * component, so their logs and state refer to the same attempt. The config JSON is stored before
 * the service is started.
 */
package app.vpn

import app.json.GsonHolder
import app.device.UserSession
import app.device.VpnConfigStore
import com.talrotec.vpn.singbox.BoxService
import com.talrotec.vpn.singbox.ServiceConnection
import com.talrotec.vpn.singbox.SingboxConfigStore
import com.talrotec.vpnbaselibrary.data.NodeConfigData
import com.talrotec.vpnbaselibrary.data.NodeGroupConfigData
import com.talrotec.vpnbaselibrary.data.TunnelConfigData
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class ConnectSingleCoroutine(private val target: ConnectionInfo, private val session: SingboxProtocol) {

    /**
     * Returns false at once when target is not a SingboxNode. Otherwise it returns the value that
     * completes cont. On cancellation it stops the service and rethrows.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val req = (target as? SingboxNode) ?: return false

        val context = session.context
        // The first 8 characters of a random UUID, for example "3f2a9c1e", serve as a short
        // attempt id.
        val attempt = UUID.randomUUID().toString().take(8)

        // These three are shared with the callback. startedFlag records that a start-type status
        // arrived, verifyLaunchedFlag keeps verify to a single launch, and cont carries the result
        // back to this method.
        val startedFlag = Ref.BooleanRef()
        val verifyLaunchedFlag = Ref.BooleanRef()
        val cont = CompletableDeferred<Boolean>()

        SingboxConfigStore.currentAttemptId = attempt
        Timber.tag("SingboxProtocol").d("[attempt=%s] connectSingle begin nodeId=%s", attempt, req.nodeId)

        // Each tag is groupTitle plus the group's index after null groups are dropped. For
        // example, title "HK" with groups [a, null, b] gives HK0 and HK1. The config below indexes
        // the same filtered list, so the tags match the group tags.
        val nodeTags = ArrayList<Any?>(req.nodes.filterNotNull().mapIndexed { index, _ -> req.groupTitle + index })

        val callback = SingboxServiceCallback(
            attemptId = attempt,
            startedFlag = startedFlag,
            scope = cont,
            launchedFlag = verifyLaunchedFlag,
            parentScope = scope,
            session = session,
            request = req,
            nodeTags = nodeTags
        )

        // build config
        val nodes = req.nodes.filterNotNull().mapIndexed { gi, nodeList ->
            val groupTag = req.groupTitle + gi
            // A missing type becomes 0, and a missing ip, scramble or config becomes "". The up
            // and down limits come from the request and are the same for every node.
            NodeGroupConfigData(
                tag = groupTag,
                nodes = nodeList.map { node ->
                    NodeConfigData(
                        nodeID = node.id.toInt(),
                        protocolType = node.type?.toInt() ?: 0,
                        serverIP = node.ip ?: "",
                        port = node.port,
                        obfs = node.scramble ?: "",
                        upMbps = req.rateUpLimit,
                        downMbps = req.rateDownLimit,
                        jigsawConfig = node.config ?: "",
                    )
                }
            )
        }

        // totalNodes counts req.nodes including null groups, so it can exceed the groups count.
        Timber.tag("SingboxProtocol").d(
            "buildTunnelConfigJson: totalNodes=%d groups=%d groupTags=%s",
            req.nodes.size,
            nodes.size,
            nodes.joinToString { it.tag }
        )
        nodes.forEach { g ->
            g.nodes.forEach { n ->
                Timber.tag("SingboxProtocol").d(
                    "buildTunnelConfigJson: group=%s nodeID=%d protocolType=%d ip=%s port=%d",
                    g.tag,
                    n.nodeID,
                    n.protocolType,
                    n.serverIP,
                    n.port
                )
            }
        }

        // A null token becomes "".
        val userInfo = UserSession.userInfo.value
        val config = TunnelConfigData(
            nodeGroups = nodes,
            userUUID = VpnConfigStore.cachedUniqueId,
            token = userInfo.token ?: "",
            mode = "android",
            domesticGeoipSrsURL = "",
        )

        val json = GsonHolder.gson.adapter(TunnelConfigData::class.java).toJson(config)
        SingboxConfigStore.currentTunnelConfig = json

        // service start
        BoxService.start(context)
        Timber.tag("SingboxProtocol").d("[attempt=%s] start service via UnifiedVpnService nodeId=%s groups=%s", attempt, req.nodeId, nodeTags)

        val conn = ServiceConnection(
            context = context,
            callback = callback,
            runGarbageCollection = false,
            restartIfNeeded = false,
            attemptId = attempt,
        )
        // Binding hands service events to callback, and callback is what eventually completes
        // cont.
        conn.connect()
        try {
            // Suspends until the callback or the verify step completes cont. session.active then
            // mirrors the outcome.
            val connected = cont.await()
            session.active = connected

            if (connected) {
                // Status monitoring starts only after a successful verify.
                SingboxStatusMonitor.startMonitor(attempt, req.nodeId)
            }
            Timber.tag("SingboxProtocol").d("[attempt=%s] connectSingle end result=%s", attempt, connected)
            return connected
        } catch (e: CancellationException) {
            Timber.tag("SingboxProtocol").w("[attempt=%s] connectSingle cancelled -> request stop", attempt)
            // runCatching keeps a failing stop from replacing the cancellation that is rethrown
            // next.
            runCatching { BoxService.stop(context) }
            throw e
        } finally {
            // The connection is unbound on every path, while the service is stopped only on
            // cancellation. A false result leaves it running.
            conn.disconnect()
        }
    }
}
