/*
 * Starts and stops an OpenVPN session through OpenVPNService, using the profile stored in the
 * shared companion field, which must be set before attachService runs. attachService installs the
 * tun provider, adds a ConnectionStateListener if none is registered, binds the service and
 * launches the profile. awaitStatus asks the bound service to stop and waits up to five seconds
 * for the disconnect signal. It then clears the tun provider, removes the listener and unbinds,
 * using the same serviceConnection that bindService used.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.ics.VpnProfile
import com.talrotec.vpn.ics.core.IOpenVPNServiceInternal
import com.talrotec.vpn.ics.core.OpenVPNService
import com.talrotec.vpn.ics.core.VPNLaunchHelper
import com.talrotec.vpn.ics.core.VpnStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import wh.Logger2

class OpenVpnEngine(val context: Context) : VpnServiceHandler {

    var stateListener: VpnStatus.StateListener? = null
    var serviceBinder: IOpenVPNServiceInternal? = null
    var tunProvider: ((VpnState) -> Unit)? = null

    override fun attachService(tunProvider: UnifiedVpnService) {
        OpenVPNService.setTunProvider(tunProvider)

        // Without a pending profile, the tun provider set just above is cleared again, and nothing
        // is bound or started.
        val profile = pendingProfile ?: run {
            Logger2.error("OpenVpnEngine.start: pendingProfile is null, abort")
            OpenVPNService.setTunProvider(null)
            return
        }

        // This keeps a second listener from stacking up when attachService runs again before
        // awaitStatus resets the field.
        if (stateListener == null) {
            val connected = Ref.BooleanRef()
            val listener = ConnectionStateListener(connected, this)
            VpnStatus.addStateListener(listener)
            stateListener = listener
        }

        bindService()
        Logger2.channel("OpenVpnEngine").info("Starting OpenVPN for nodeId=${profile.nodeId}")
        VPNLaunchHelper.startOpenVpn(profile, context, "UnifiedVpnService", true)
    }

    /**
     * Detaching tears nothing down; it only writes a log line.
     */
    override fun detachService() {
        Logger2.channel("OpenVpnEngine").info("onNetworkChanged: handled internally by DeviceStateReceiver")
    }

    override suspend fun awaitStatus() {
        val source = CompletableDeferred<Unit>()

        // The listener is registered before stopVPN, so a state change fired during the stop call
        // is not missed.
        val disconnectListener = DisconnectListener(source)
        VpnStatus.addStateListener(disconnectListener)

        try {
            // bindService completes asynchronously, so the binder can still be null right after
            // it, and stopVPN is then skipped.
            if (serviceBinder == null) bindService()
            serviceBinder?.stopVPN(false)
        } catch (e: RemoteException) {
            Logger2.error("OpenVpnEngine.stop: AIDL error: ${e.message}")
        }

        // wait up to 5s for NOTCONNECTED state
        try {
            withTimeout(5000L) { source.await() }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn("OpenVpnEngine.stop: timeout waiting for NOTCONNECTED")
        } finally {
            // It is removed in finally, so the listener goes whether the wait completed, timed out
            // or was cancelled.
            VpnStatus.removeStateListener(disconnectListener)
        }

        OpenVPNService.setTunProvider(null)
        stateListener?.let { VpnStatus.removeStateListener(it) }
        stateListener = null
        // Android's unbindService throws if this connection is not currently bound, for example
        // after a failed bindService, so the error is ignored.
        try {
            context.unbindService(serviceConnection)
        } catch (e: Exception) {}
    }

    /**
     * One connection object is kept so that unbindService receives the same instance that
     * bindService registered.
     */
    private val serviceConnection = OpenVpnServiceConnection(this)

    fun bindService() {
        val ctx = context
        try {
            val intent = Intent(ctx, OpenVPNService::class.java).apply { action = "com.talrotec.vpn.ics.openvpn.START_SERVICE" }
            ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Logger2.error("OpenVpnEngine: bindService failed: ${e.message}")
        }
    }

    /**
     * The profile lives in the companion, so it can be set before an engine exists and is shared
     * by every engine instance.
     */
    companion object {
        // Profile started by the next attachService call
        var pendingProfile: VpnProfile? = null
    }
}
