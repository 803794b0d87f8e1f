/*
 * Drives an OpenVPN connection through the shared UnifiedVpnService and turns callback status
 * reporting into suspend calls. start stores the profile with ProfileManager, hands it to
 * OpenVpnEngine.pendingProfile and launches the service, then suspends until the deferred given to
 * a ReconnectWatcher on VpnStatus completes. stop sends a stop broadcast and waits up to 5000 ms
 * on a ConnectedStateListener. Each call adds its listener before triggering the action and
 * removes it in finally, so an immediate status change is not missed and no listener stays
 * registered.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import app.storage.AppCacheStore
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.ics.core.ProfileManager
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import wh.Logger2

class OpenVpnProtocol(val context: Context) : VpnConnection {

    override fun getStatusCode(): Int = 1

    override suspend fun start(node: ConnectionInfo): Boolean {
        try {
            // The status listener is initialised only when the recorded API call status is not
            // successful; any exception from the check or the init is swallowed so start goes on.
            if (!AppCacheStore.getApiCallStatus("recordRegisterVpnStatusService").isSuccess) {
                com.talrotec.vpn.ics.core.ICSApplication.initStatueListener(context)
            }
        } catch (_: Exception) {}

        // A node of any other type returns false without touching VPN state.
        val openVpnNode = node as? OpenVpnNode ?: return false
        val profile = openVpnNode.profile

        val deferred = CompletableDeferred<Boolean>()
        val gotDisconnect = Ref.BooleanRef()
        val disconnectCount = Ref.IntRef()

        val listener = ReconnectWatcher(deferred, gotDisconnect, disconnectCount)
        com.talrotec.vpn.ics.core.VpnStatus.addStateListener(listener)
        try {
            val profileManager = ProfileManager.getInstance(context)
            profileManager.addProfile(profile)
            profileManager.saveProfileList(context)
            ProfileManager.updateLRU(context, profile)
            ProfileManager.setAlwayOnNodeId(context, profile.nodeId)
            OpenVpnEngine.pendingProfile = profile
            Logger2.forTag("OpenVpnProtocol").info("Starting OpenVPN via UnifiedVpnService for nodeId=${profile.nodeId}")
            UnifiedVpnService.start(context)
            // The result is whatever Boolean the deferred is completed with; there is no timeout
            // here, so start suspends until completion or cancellation of the caller.
            return deferred.await()
        } catch (e: CancellationException) {
            // Tear down the half-started connection before the cancellation propagates
            withContext(NonCancellable) { stop() }
            throw e
        } finally {
            com.talrotec.vpn.ics.core.VpnStatus.removeStateListener(listener)
        }
    }

    /**
     * Waits at most 5000 ms for the state listener; a timeout or any other exception is logged and
     * never thrown to the caller; a cancellation of the caller propagates.
     */
    override suspend fun stop() {
        val deferred = CompletableDeferred<Unit>()
        val listener = ConnectedStateListener(deferred)
        com.talrotec.vpn.ics.core.VpnStatus.addStateListener(listener)
        try {
            ProfileManager.setConntectedVpnProfileDisconnected(context)
            val intent = Intent("com.talrotec.vpn.ACTION_STOP").setPackage(context.packageName)
            context.sendBroadcast(intent)
            withTimeout(5000L) { deferred.await() }
        } catch (e: Exception) {
            // TimeoutCancellationException is a CancellationException, so it is excluded here and
            // only logged, while a real cancellation is rethrown.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            Logger2.warn("OpenVpnProtocol.disconnect: timeout or error: ${e.message}")
        } finally {
            com.talrotec.vpn.ics.core.VpnStatus.removeStateListener(listener)
        }
    }

    override fun isActive(): Boolean = com.talrotec.vpn.ics.core.VpnStatus.isVPNActive()

    /**
     * Marks the connected profile disconnected and reports NOPROCESS at the not-connected level
     * directly, without a stop broadcast or any wait.
     */
    override suspend fun handleEvent() {
        ProfileManager.setConntectedVpnProfileDisconnected(context)
        com.talrotec.vpn.ics.core.VpnStatus.updateStateString(
            "NOPROCESS", "", 0,
            com.talrotec.vpn.ics.core.ConnectionStatus.LEVEL_NOTCONNECTED
        )
    }
}
