/*
 * Handles callbacks for the temporary command client. Once connected, it asks libbox to run URL
 * tests for each group tag. On every group update, it records usable item delays into the map that
 * the verifier polls. connected() sets the shared ready flag before triggering, and writeGroups
 * ignores updates until that flag is set. If no trigger succeeds, or setting up triggering throws,
 * the shared deferred is completed with null so the verifier stops waiting early. Log, clash-mode
 * and connection-event callbacks do nothing, and status updates are only logged.
 */
package app.vpn

import io.albeto.libbox.CommandClientHandler
import io.albeto.libbox.ConnectionEvents
import io.albeto.libbox.Libbox
import io.albeto.libbox.LogIterator
import io.albeto.libbox.OutboundGroup
import io.albeto.libbox.OutboundGroupIterator
import io.albeto.libbox.StatusMessage
import io.albeto.libbox.StringIterator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import logging.Logger2

/**
 * 临时 CommandClient 的回调处理器：每次校验创建一个，负责：
 *  1) 连接后对每个出口组触发 urlTest
 *  2) 收集该校验周期内的 UrlTest 结果
 *
 * 连接就绪通过 ready 标志记录；触发全部失败时以 null 完成 result。
 */
internal class UrlTestHandler(
    private val attempt: String,
    private val ready: Ref.BooleanRef,
    private val groups: List<String>,
    private val result: CompletableDeferred<String?>,
    verifier: SingboxUrlTestVerifier,
    private val results: MutableMap<String, UrlTestHit>,
    private val targetGroups: Set<String>
) : CommandClientHandler {
    override fun clearLogs() {}
    override fun writeLogs(message: LogIterator?) {}
    override fun initializeClashMode(modeList: StringIterator?, currentMode: String?) {}
    override fun updateClashMode(mode: String?) {}
    override fun setDefaultLogLevel(level: Int) {}
    override fun writeConnectionEvents(events: ConnectionEvents?) {}

    override fun connected() {
        Logger2.tag("SingboxUrlTestVerifier")
            .debug("[attempt=%s] command client connected", attempt)
        ready.element = true
        runCatching {
            // Triggers are sent through a separate standalone client rather than this callback
            // connection; an exception while creating it falls through to the outer onFailure.
            val cc = Libbox.newStandaloneCommandClient()
            var triggeredAny = false
            for (g in groups) {
                runCatching { cc.urlTest(g) }
                    .onSuccess {
                        triggeredAny = true
                        Logger2.tag("SingboxUrlTestVerifier")
                            .debug("[attempt=%s] urlTest triggered group=%s", attempt, g)
                    }
                    .onFailure { e ->
                        Logger2.tag("SingboxUrlTestVerifier")
                            .error(e, "[attempt=%s] urlTest trigger failed group=%s", attempt, g)
                    }
            }
            // One successful group is enough to keep waiting; for groups ["a", "b"] with both
            // urlTest calls throwing, result is completed with null here.
            if (!triggeredAny && result.isActive) {
                Logger2.tag("SingboxUrlTestVerifier")
                    .warn("[attempt=%s] all urlTest triggers failed, completing null", attempt)
                result.complete(null)
            }
        }.onFailure { e ->
            Logger2.tag("SingboxUrlTestVerifier")
                .error(e, "[attempt=%s] urlTest trigger exception", attempt)
            if (result.isActive) result.complete(null)
        }
    }

    override fun disconnected(message: String?) {
        Logger2.tag("SingboxUrlTestVerifier")
            .debug("[attempt=%s] command client disconnected msg=%s", attempt, message)
    }

    override fun writeGroups(message: OutboundGroupIterator?) {
        if (message == null) return
        // Group updates delivered before connected() sets the flag are dropped, not buffered.
        if (!ready.element) return

        // 遍历所有出口组，处理我们感兴趣的组
        val interested = mutableListOf<OutboundGroup>()
        while (message.hasNext()) {
            val group: OutboundGroup = message.next()
            // Items are read only from groups whose tag is in targetGroups; all other groups are
            // skipped entirely.
            if (targetGroups.contains(group.getTag())) {
                interested.add(group)
            }
        }
        if (interested.isEmpty()) return

        var added = 0
        var updated = 0
        for (group in interested) {
            group.getItems()?.let { it ->
                // 收集 itemTag 并与 groupTag 配对保留，维持 timestamp
                while (it.hasNext()) {
                    val e = it.next()
                    val delay = e.getURLTestDelay()
                    Logger2.tag("SingboxUrlTestVerifier")
                        .debug(
                            "[attempt=%s] writeGroups group=%s item=%s delay=%dms time=%s",
                            attempt,
                            group.getTag(),
                            e.getTag(),
                            delay,
                            e.getURLTestTime()
                        )
                    // Only delays from 1 to 4100 ms become candidates; 0, negative values and
                    // anything above 4100 are skipped, so an item measured at 4150 ms is never
                    // chosen.
                    if (delay !in 1..4100) continue

                    val hit = UrlTestHit(
                        groupTag = group.getTag(),
                        itemTag = e.getTag(),
                        delayMs = delay,
                        testTime = e.getURLTestTime()
                    )
                    // Hits are keyed by item tag alone, so an item present in two target groups
                    // keeps whichever group was read last. A repeat update replaces the earlier
                    // delay and test time. The added and updated counters only feed the log line.
                    if (results.containsKey(e.getTag())) updated++ else added++
                    // 直接放入以覆盖 timestamp
                    results[e.getTag()] = hit
                }
            }
        }
        Logger2.tag("SingboxUrlTestVerifier")
            .debug(
                "[attempt=%s] writeGroups done: candidates=%d new=%d updated=%d",
                attempt,
                results.size,
                added,
                updated
            )
    }

    /**
     * Status messages are logged for diagnostics and play no part in choosing a line.
     */
    override fun writeStatus(message: StatusMessage?) {
        if (message == null) return
        Logger2.tag("SingboxUrlTestVerifier")
            .debug(
                "[attempt=%s] status memory=%s goroutines=%s in=%s out=%s",
                attempt,
                Libbox.formatMemoryBytes(message.memory),
                message.goroutines,
                message.connectionsIn,
                message.connectionsOut
            )
    }

}
