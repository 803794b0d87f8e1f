package app.vpn

/**
 * A node ProtocolRetryCoroutine tries: its id and its protocol (1 OpenVPN, 10000 sing-box). The Kotlin
 * form of the decompiled ConnectionInfo.java, whose getters the data classes' properties override.
 */
abstract class ConnectionInfo {
    abstract val nodeId: Long
    abstract val protocolType: Int
    abstract val protocol: Int
}
