package app.vpn

/**
 * One VPN protocol (OpenVPN 1, sing-box 10000) as ConnectionManager drives it. The Kotlin form of
 * the decompiled VpnConnection.java, whose Continuation parameters are these suspend functions.
 */
interface VpnConnection {
    fun isActive(): Boolean

    /**
     * Defaults to false; only implementations that need a restart override it.
     */
    fun needsRestart(): Boolean = false

    /** Connects to [config]; true once the tunnel is up. */
    suspend fun start(config: ConnectionInfo): Boolean

    suspend fun stop()

    /** The system revoked the VPN: the engine is already down, only local state is cleared. */
    suspend fun handleEvent()

    fun getStatusCode(): Int
}
