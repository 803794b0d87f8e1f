package app.vpn

import com.talrotec.vpn.singbox.Alert
import com.talrotec.vpn.singbox.ServiceConnection
import com.talrotec.vpn.singbox.Status
import kotlinx.coroutines.CompletableDeferred
import wh.d_2

class DisconnectCallback(
    private val attemptId: String,
    private val done: CompletableDeferred<Unit>,
) : ServiceConnection.Callback {
    override fun onServiceStatusChanged(status: Status) {
        d_2.c("SingboxProtocol").a("[attempt=%s] disconnect callback status=%s", attemptId, status)
        // Completes only on Stopped and only once; other statuses are just logged, so the waiter
        // otherwise runs until its timeout.
        if (status == Status.Stopped && done.isActive) done.complete(Unit)
    }

    override fun onServiceAlert(type: Alert, message: String?) {
        d_2.c("SingboxProtocol").i("[attempt=%s] disconnect alert=%s message=%s", attemptId, type, message)
    }
}
