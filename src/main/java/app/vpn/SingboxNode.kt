package app.vpn

import com.talrotec.vpnbaselibrary.data.Node

/**
 * nodes holds one list per node group (null groups are skipped when the tunnel config is built); the
 * hash depends on each element's hashCode.
 */
data class SingboxNode(
    override val nodeId: Long,
    val nodes: List<List<Node>?>,
    val groupTitle: String,
    val rateUpLimit: Int,
    val rateDownLimit: Int
) : ConnectionInfo() {
    /**
     * protocolType and protocol are fixed at 10000.
     */
    override val protocolType: Int get() = 10_000
    override val protocol: Int get() = 10_000

    // The fixed protocol type and protocol (both 10000) take part in the hash
    override fun hashCode(): Int {
        var result = nodeId.hashCode()
        result = result * 31 + 10_000
        result = result * 31 + 10_000
        result = result * 31 + nodes.hashCode()
        result = result * 31 + groupTitle.hashCode()
        result = result * 31 + rateUpLimit
        return result * 31 + rateDownLimit
    }

    override fun toString(): String =
        "Singbox(nodeId=$nodeId, protocolType=10000, protocol=10000, nodes=$nodes, groupTitle=$groupTitle, " +
            "rateUpLimit=$rateUpLimit, rateDownLimit=$rateDownLimit)"
}
