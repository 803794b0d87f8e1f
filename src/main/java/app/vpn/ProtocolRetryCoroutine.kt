/*
 * Connects to a VPN node by cycling through the given nodes until one starts or a time budget runs
 * out. Each attempt looks up the protocol implementation for the node's type, stops a different
 * active protocol, and gives `start` five seconds. Every outcome and the overall result go to the
 * manager's reporter. The retry loop reads and writes the manager's `state` and `protocol`, and
 * clears `protocol` on failure. Cancellation reports the interrupted attempt and is rethrown.
 * Exhausting the budget stops the protocol and sets `StartingState`.
 */
package app.vpn

import android.os.SystemClock
import app.device.VpnConfigStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger2
import app.timer.RemainTimeManager

/**
 * `budgetMs` bounds total retry time measured on the elapsed-realtime clock, and `nodes` is walked
 * in order, wrapping around.
 */
class ProtocolRetryCoroutine(
    private val manager: ConnectionManager,
    private val budgetMs: Long,
    private val nodes: List<ConnectionInfo>
) {

    /**
     * Declared as a `CoroutineScope` extension so the `finally` block can read `isActive` to tell
     * cancellation apart from running out of budget.
     */
    suspend fun CoroutineScope.run() {
        manager.state.value = StoppedState.INSTANCE
        // Waits for any pending disconnect so it cannot tear down the protocol this loop is about
        // to start.
        manager.disconnectJob?.join()

        // Wall-clock start is only passed to the reporter; the budget check uses the monotonic
        // `elapsedRealtime`, so clock changes cannot stretch or cut it.
        val budgetStartMs = System.currentTimeMillis()
        val budgetStartRealtime = SystemClock.elapsedRealtime()
        val attemptedNodes = mutableListOf<ConnectionInfo>()
        var attempt = 0
        var lastNode: ConnectionInfo? = null
        var lastAttemptStart = 0L
        var connected = false
        try {
            while (SystemClock.elapsedRealtime() - budgetStartRealtime < budgetMs) {
                // Round-robin selection: with 3 nodes, attempt 4 picks index 1. An empty list
                // makes the modulo throw `ArithmeticException`, which the generic catch turns into
                // `ErrorState`.
                val nextNode = nodes[attempt % nodes.size]

                val protocolImpl = manager.protocols[nextNode.protocolType]
                // A node without an implementation still advances `attempt` but is not reported or
                // added to `attemptedNodes`.
                if (protocolImpl == null) {
                    Logger2.warn("VpnProtocolManager: no impl for protocolType=${nextNode.protocolType}, skipping")
                    attempt++
                    continue
                }

                // Stop the protocol in use before switching to another one
                if (manager.protocol != null && manager.protocol != protocolImpl) {
                    Logger2.log("Protocol switch: ${manager.protocol!!.getStatusCode()} \u2192 ${protocolImpl.getStatusCode()}")
                    manager.state.value = SwitchingProtocolState
                    manager.protocol!!.stop()
                }

                manager.protocol = protocolImpl
                // Only the very first loop iteration counts as first, even if earlier nodes were
                // skipped.
                val isFirstAttempt = attempt == 0
                manager.reporter?.reportAttemptStarted(nextNode, isFirstAttempt, budgetStartMs)
                attemptedNodes.add(nextNode)
                Logger2.tag("VpnProtocolManager")
                    .log("Trying nodeId=${nextNode.nodeId} protocol=${nextNode.protocol} attempt=${attempt + 1}")
                val attemptStart = SystemClock.elapsedRealtime()
                lastAttemptStart = attemptStart
                lastNode = nextNode

                // On timeout `withTimeoutOrNull` cancels `start` and yields null, which is treated
                // as a failed attempt.
                val succeeded =
                    withTimeoutOrNull(5000) { protocolImpl.start(nextNode) } ?: run {
                        Logger2.warn("VpnProtocolManager: nodeId=${nextNode.nodeId} timed out after 5000ms")
                        false
                    }

                if (succeeded) {
                    val connectedRaw = SystemClock.elapsedRealtime() - attemptStart
                    // Clamps the duration to zero so a negative difference never reaches the
                    // report.
                    val connectionMs = if (connectedRaw < 0L) 0L else connectedRaw
                    manager.reporter?.reportAttempt(
                        AttemptResult(budgetStartMs, nextNode.nodeId.toString(), connectionMs, 1)
                    )
                    connected = true
                    manager.state.value = ConnectedState(nextNode.protocolType, nextNode.nodeId.toString())
                    manager.reporter?.reportConnected(nextNode, budgetStartMs)
                    // The remaining-time timer starts only when the device's `openReward` setting
                    // equals 1; a missing setting counts as 0.
                    if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) {
                        RemainTimeManager.startRemainTime(null)
                    }
                    Logger2.tag("VpnProtocolManager")
                        .info("Connected nodeId=${nextNode.nodeId} protocol=${nextNode.protocolType}")
                    break
                }

                val failedRaw = SystemClock.elapsedRealtime() - attemptStart
                val failedMs = if (failedRaw < 0L) 0L else failedRaw
                manager.reporter?.reportAttempt(
                    AttemptResult(budgetStartMs, nextNode.nodeId.toString(), failedMs, 2)
                )
                manager.reporter?.reportNodeFailed(nextNode)

                // Only implementations that ask for a restart are stopped here; others stay in
                // `manager.protocol` and are reused on the next matching node.
                if (protocolImpl.needsRestart()) {
                    Logger2.tag("VpnProtocolManager")
                        .log("Disconnecting protocol=${protocolImpl.getStatusCode()} after failed attempt nodeId=${nextNode.nodeId}")
                    protocolImpl.stop()
                    if (manager.protocol == protocolImpl) {
                        manager.protocol = null
                    }
                }

                // Counts the attempt before the half-second pause so the next pass selects the
                // following node.
                attempt++
                delay(500L)
            }
        } catch (e: CancellationException) {
            val node = lastNode
            // `lastAttemptStart` stays 0 until an attempt begins, so a cancellation before any
            // attempt reports only the cancel.
            if (node != null && lastAttemptStart > 0L) {
                val cancelledRaw = SystemClock.elapsedRealtime() - lastAttemptStart
                val cancelledMs = if (cancelledRaw < 0L) 0L else cancelledRaw
                manager.reporter?.reportAttempt(
                    AttemptResult(budgetStartMs, node.nodeId.toString(), cancelledMs, 3)
                )
            }
            manager.reporter?.reportCancelled(budgetStartMs, attemptedNodes)
            // Rethrowing keeps structured cancellation working; because `isActive` is then false,
            // the `finally` teardown is skipped.
            throw e
        } catch (e: Exception) {
            Logger2.root.error(e, "VpnProtocolManager: unexpected error in retry loop")
            manager.state.value = ErrorState("unexpected", e.message ?: "Unknown")
        } finally {
            // Tear down only when no node connected and the scope is still active
            if (!connected && isActive) {
                manager.reporter?.reportAllFailed(budgetStartMs, attemptedNodes)
                // Stops whichever protocol is still held, including one kept after a failed
                // attempt.
                manager.protocol?.stop()
                manager.protocol = null
                if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) {
                    RemainTimeManager.cancelRemainTime()
                }
                manager.state.value = StartingState.INSTANCE
            }
        }
    }
}
