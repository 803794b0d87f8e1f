/*
 * Connected state holding protocol type and node id, with compact toString.
 */
package app.vpn

data class ConnectedState(val protocolType: Int, val nodeId: String) : VpnState() {
    override fun toString(): String = "Connected(protocolType=$protocolType, nodeId=$nodeId)"
}
