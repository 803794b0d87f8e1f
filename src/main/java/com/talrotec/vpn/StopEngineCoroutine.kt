/*
 * Stops a tunnel away from the main thread. On a system revoke it first reports that on Main. It
 * then waits for the engine's awaitStatus and reports the tunnel stopped on Main.
 */
package com.talrotec.vpn

import app.vpn.ConnectionManager
import app.vpn.VpnServiceHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun stopEngineCoroutine(
    systemRevoked: Boolean,
    engine: VpnServiceHandler,
    service: UnifiedVpnService,
) {
    if (systemRevoked) {
        withContext(Dispatchers.Main) { ConnectionManager.get(service).onSystemVpnRevoked() }
    }
    engine.awaitStatus()
    withContext(Dispatchers.Main) { ConnectionManager.get(service).onTunnelStopped() }
}
