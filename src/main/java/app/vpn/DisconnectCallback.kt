/*
 * Watches the sing-box service during a disconnect. It logs each status and alert under the
 * attempt id and completes the deferred when the service reports Stopped.
 */
package app.vpn

import com.talrotec.vpn.singbox.Alert
import com.talrotec.vpn.singbox.ServiceConnection
import com.talrotec.vpn.singbox.Status
import kotlinx.coroutines.CompletableDeferred
import logging.Logger2

class DisconnectCallback(
    private val attemptId: String,
    private val done: CompletableDeferred<Unit>,
) : ServiceConnection.Callback {
    override fun onServiceStatusChanged(status: Status) {
        Logger2.tag("SingboxProtocol").debug("[attempt=%s] disconnect callback status=%s", attemptId, status)
        // Only a Stopped status completes the deferred. The isActive check skips it once the
        // deferred is already completed.
        if (status == Status.Stopped && done.isActive) done.complete(Unit)
    }

    override fun onServiceAlert(type: Alert, message: String?) {
        Logger2.tag("SingboxProtocol").warn("[attempt=%s] disconnect alert=%s message=%s", attemptId, type, message)
    }
}
