/*
 * Passes OpenVPN status updates to the engine. A LEVEL_CONNECTED update sets the shared flag, and
 * a LEVEL_NOTCONNECTED update after that reports StartingState through the owner's tunProvider.
 */
package app.vpn

import android.content.Intent
import com.talrotec.vpn.ics.core.ConnectionStatus
import com.talrotec.vpn.ics.core.VpnStatus
import kotlin.jvm.internal.Ref

internal class ConnectionStateListener(
    private val connectedSeen: Ref.BooleanRef,
    private val owner: OpenVpnEngine,
) : VpnStatus.StateListener {
    override fun setConnectedVPN(uuid: String?) = Unit

    override fun updateState(
        state: String?,
        msg: String?,
        localizedResId: Int,
        status: ConnectionStatus?,
        intent: Intent?,
    ) {
        when (status) {
            ConnectionStatus.LEVEL_CONNECTED -> connectedSeen.element = true
            // A not-connected report is ignored until a connection has been seen, so an early
            // report is not sent on as a stop.
            ConnectionStatus.LEVEL_NOTCONNECTED -> if (connectedSeen.element) {
                owner.tunProvider?.invoke(StartingState.INSTANCE)
            }
            else -> Unit
        }
    }
}
