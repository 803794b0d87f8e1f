/*
 * Runs a sing-box tunnel as a VpnConnection. start passes the settings to ConnectSingleCoroutine
 * inside its own coroutine scope. stop asks BoxService to stop and waits up to five seconds for a
 * Stopped status on a temporary ServiceConnection. stop and handleEvent both clear the active flag
 * that isActive reads and stop the status monitor for the current attempt id.
 */
package app.vpn

import android.content.Context
import com.talrotec.vpn.singbox.BoxService
import com.talrotec.vpn.singbox.ServiceConnection
import com.talrotec.vpn.singbox.SingboxConfigStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import logging.Logger2

class SingboxProtocol(val context: Context) : VpnConnection {

    var active = false
    val disconnector: SingboxUrlTestVerifier = SingboxUrlTestVerifier()

    override suspend fun start(settings: ConnectionInfo): Boolean =
        coroutineScope { ConnectSingleCoroutine(settings, this@SingboxProtocol)(this) }

    override fun getStatusCode(): Int {
        return 10000
    }

    override suspend fun stop() {
        // A blank attempt id is logged and passed to the monitor as "none", so every log line
        // carries an id.
        var attemptId = SingboxConfigStore.currentAttemptId
        if (attemptId.isBlank()) attemptId = "none"

        val done = CompletableDeferred<Unit>()
        Logger2.tag("SingboxProtocol").debug("[attempt=%s] disconnect begin", attemptId)

        val callback = DisconnectCallback(attemptId, done)
        val callback2 = ServiceConnection(context, callback, attemptId = attemptId)

        // The connection is opened before the stop request, so the callback can receive the
        // Stopped status that follows and complete done.
        callback2.connect()

        try {
            try {
                BoxService.stop(this.context)
                // Waits at most five seconds; a timeout or error is logged and swallowed, so
                // stop() returns normally either way; a cancellation of the caller propagates.
                withTimeout(5000L) {
                    done.await()
                }
            } catch (e: Exception) {
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                Logger2.warn("SingboxProtocol.disconnect: timeout or error: ${e.message}")
            }
        } finally {
            // Runs after success, timeout and cancellation alike. It clears the flag first, then
            // the monitor, and then the temporary connection.
            this@SingboxProtocol.active = false
            SingboxStatusMonitor.stopMonitor(attemptId, "disconnect")
            callback2.disconnect()
            Logger2.tag("SingboxProtocol").debug("[attempt=%s] disconnect end", attemptId)
        }
    }

    override fun needsRestart(): Boolean {
        return true
    }

    override fun isActive(): Boolean {
        return active
    }

    override suspend fun handleEvent() {
        // On revocation only the flag and the monitor are cleared; BoxService.stop is not called
        // on this path.
        active = false
        val attemptId = SingboxConfigStore.currentAttemptId.takeIf { !it.isBlank() } ?: "none"
        SingboxStatusMonitor.stopMonitor(attemptId, "vpn_revoked")
    }
}
