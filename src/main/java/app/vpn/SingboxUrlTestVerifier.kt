/*
 * Picks the lowest-latency outbound item for a node by opening a short-lived libbox command client
 * and polling the results its handler collects. verifyNode creates a UrlTestHandler that shares
 * the result deferred, the synchronized hit map, the ready flag and the target group set with it.
 * It connects on the IO dispatcher and waits up to 4200 ms. On the first poll that finds any hit,
 * the fastest item is switched to in the "select" group and its tag is returned. The client is
 * disconnected in a finally block.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import io.albeto.libbox.CommandClientOptions
import io.albeto.libbox.Libbox
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger2

/**
 * 通过临时 CommandClient 对指定出口组触发 urlTest，并在 4200ms 内选出一条线路。
 * 无结果时返回 null。
 */
class SingboxUrlTestVerifier(
) {
    /**
     * Returns the chosen item tag, or null if the wait times out, if the handler reports that no
     * URL test could be triggered, or if any exception other than cancellation is thrown.
     */
    suspend fun verifyNode(attemptId: String, nodeId: Long, groupTags: ArrayList<String>): String? {
        val result = CompletableDeferred<String?>()
        val targetGroups = groupTags.toSet()
        // 并发读写需要同步 Map
        val results = Collections.synchronizedMap(mutableMapOf<String, UrlTestHit>())
        var client: CommandClient? = null
        val connectedReady = Ref.BooleanRef()
        Logger2.tag("SingboxUrlTestVerifier")
                .debug("[attempt=%s] verify start nodeId=%s groups=%s", attemptId, nodeId, groupTags)
        // The handler fills results and may complete result, so it must get these exact instances
        // for the loop below to see its work.
        val h = UrlTestHandler(attemptId, connectedReady, groupTags, result, this, results, targetGroups)
        try {
            val opts = CommandClientOptions().apply {
                addCommand(2)
                addCommand(1)
                statusInterval = 1000L * 1000L * 1000L // 1 second
            }
            client = withContext(Dispatchers.IO) {
                Libbox.newCommandClient(h, opts).also { it.connect() }
            }
            // With 80 ms and 150 ms hits present at a poll, the 80 ms item wins, and a faster item
            // reported after that poll is never considered.
            val chosen = withTimeoutOrNull(4200L) {
                // 轮询已收集的结果并选中延迟最低的线路；触发全部失败时 result 以 null 完成
                while (result.isActive) {
                    val best = synchronized(results) { results.values.minByOrNull { it.delayMs } }
                    if (best != null) {
                        selectOutbound(client, attemptId, best)
                        result.complete(best.itemTag)
                    } else {
                        delay(100L)
                    }
                }
                result.await()
            }
            // Null here also covers the handler completing result with null, which logs the same
            // timeout warning.
            if (chosen == null) {
                Logger2.tag("SingboxUrlTestVerifier")
                        .warn(
                                "[attempt=%s] hard timeout %dms exceeded nodeId=%s candidates=%d",
                                attemptId,
                                4200L,
                                nodeId,
                                results.size
                        )
            }
            return chosen
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.tag("SingboxUrlTestVerifier")
                    .error(e, "[attempt=%s] verify exception nodeId=%s", attemptId, nodeId)
            return null
        } finally {
            // 在不可取消的上下文中断开临时客户端
            withContext(NonCancellable + Dispatchers.IO) {
                // The client is still null if creation or connect threw, and disconnect errors are
                // swallowed so they cannot replace the return value or the exception.
                runCatching { client?.disconnect() }
            }
            Logger2.tag("SingboxUrlTestVerifier")
                    .debug("[attempt=%s] verify end nodeId=%s finalCandidates=%d", attemptId, nodeId, results.size)
        }
    }

    /**
     * Errors from the switch are logged and not thrown, so verifyNode still returns the tag.
     */
    internal fun selectOutbound(client: CommandClient?, attemptId: String, hit: UrlTestHit) {
        val itemTag = hit.itemTag
        runCatching { client?.selectOutbound("select", itemTag) }
                .onSuccess {
                    Logger2.tag("SingboxUrlTestVerifier")
                            .info(
                                    "[attempt=%s] selectOutbound group=%s item=%s delay=%dms",
                                    attemptId,
                                    "select",
                                    itemTag,
                                    hit.delayMs
                            )
                }
                .onFailure { e ->
                    Logger2.tag("SingboxUrlTestVerifier")
                            .error(e, "[attempt=%s] selectOutbound failed group=%s item=%s", attemptId, "select", itemTag)
                }
    }
}
