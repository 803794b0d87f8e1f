/*
 * Watches OpenVPN state updates and settles a pending result once. Mapped case 1 completes it with
 * true. Case 3 with state RECONNECTING counts retries and fails the result at the twelfth. Case 2
 * fails it only after an earlier update has set the shared connected flag. The counter and flag
 * are Ref holders owned by the caller.
 */
package app.vpn

import android.content.Intent
import com.talrotec.vpn.ics.core.ConnectionStatus
import com.talrotec.vpn.ics.core.VpnStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import wh.Logger2

internal class ReconnectWatcher(
    private val result: CompletableDeferred<Boolean>,
    private val connectedFlag: Ref.BooleanRef,
    private val retryCount: Ref.IntRef,
) : VpnStatus.StateListener {
    override fun setConnectedVPN(uuid: String?) {}
    override fun updateState(
        state: String?,
        msg: String?,
        resId: Int,
        ps: ConnectionStatus?,
        img: Intent?,
    ) {
        // A null status becomes -1, which matches no branch, so the update only sets the connected
        // flag.
        when (if (ps == null) -1 else ExtendedConnectionStatusMap.`$SwitchMap$com$talrotec$vpn$ics$core$ConnectionStatus`[ps.ordinal]) {
            1 -> { if (result.isActive) result.complete(true); return }
            3 -> { if (state == "RECONNECTING") {
                // The counter persists across updates, for example: reports 1 to 11 only count,
                // and report 12 completes the result with false if it is still pending.
                retryCount.element++
                if (retryCount.element >= 12 && result.isActive) {
                    Logger2.warn("OpenVpnProtocol: auto-reconnect limit reached, giving up")
                    result.complete(false)
                }
            }; connectedFlag.element = true; return }
            2 -> { if (connectedFlag.element && result.isActive) { result.complete(false) }; return }
        }
        connectedFlag.element = true
    }
}
