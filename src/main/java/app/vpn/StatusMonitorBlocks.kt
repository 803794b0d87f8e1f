package app.vpn

import androidx.media3.exoplayer.audio.f0_2
import io.albeto.libbox.CommandClient
import io.albeto.libbox.CommandClientOptions
import kotlinx.coroutines.CoroutineScope
import logging.Logger2

/**
 * The bodies SingboxStatusMonitor runs with withContext, as the decompiled
 * StartStatusMonitorCoroutine.java and StatusMonitorStopper.java hold them.
 */

/** Opens a status client (command 1, every second) for the attempt and node; null when it fails. */
internal fun StartStatusMonitorCoroutine(attempt: String, nodeId: Long): suspend CoroutineScope.() -> CommandClient? = {
    runCatching {
        val options = CommandClientOptions()
        options.addCommand(1)
        options.setStatusInterval(1_000_000_000L)
        CommandClient(f0_2(attempt, nodeId, 3), options).also { it.connect() }
    }.onFailure { e ->
        Logger2.tag("SingboxStatusMonitor").error(e, "[attempt=%s] status monitor start failed nodeId=%s", attempt, nodeId)
    }.getOrNull()
}

/** Disconnects the status client; the outcome is logged and returned, never thrown. */
internal fun StatusMonitorStopper(client: CommandClient, attempt: String, reason: String): suspend CoroutineScope.() -> Result<Unit> = {
    runCatching { client.disconnect() }
        .onSuccess { Logger2.tag("SingboxStatusMonitor").info("[attempt=%s] status monitor stopped reason=%s", attempt, reason) }
        .onFailure { e ->
            Logger2.tag("SingboxStatusMonitor").error(e, "[attempt=%s] status monitor stop failed reason=%s", attempt, reason)
        }
}
