package app.vpn

/** Set while ProtocolRetryCoroutine stops the protocol in use to try a node of another protocol. */
object SwitchingProtocolState : VpnState() {
    override fun toString(): String = "SwitchingProtocol"
}
