package app.vpn

import com.talrotec.vpn.ics.VpnProfile

/**
 * Equality from the data class still compares only nodeId and profile. The constant terms below
 * only shift the hash.
 */
data class OpenVpnNode(
    override val nodeId: Long,
    val profile: VpnProfile
) : ConnectionInfo() {
    override val protocolType: Int get() = 1
    override val protocol: Int get() = 1

    // The fixed protocol type and protocol (both 1) take part in the hash
    override fun hashCode(): Int {
        var result = nodeId.hashCode()
        result = result * 31 + 1
        result = result * 31 + 1
        return result * 31 + profile.hashCode()
    }

    override fun toString(): String =
        "OpenVpn(nodeId=$nodeId, protocolType=1, protocol=1, profile=$profile)"
}
