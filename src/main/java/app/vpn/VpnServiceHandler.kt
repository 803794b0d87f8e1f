package app.vpn

import com.talrotec.vpn.UnifiedVpnService

/**
 * The engine UnifiedVpnService runs for one protocol. The Kotlin form of the decompiled
 * VpnServiceHandler.java, whose Continuation parameter is this suspend function.
 */
interface VpnServiceHandler {
    /**
     * Binds to a UnifiedVpnService; detachService releases it.
     */
    fun attachService(service: UnifiedVpnService)

    fun detachService()

    /** Stops the engine and waits until it reports stopped. */
    suspend fun awaitStatus()
}
