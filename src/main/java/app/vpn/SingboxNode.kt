package app.vpn

import java.util.ArrayList

/**
 * nodes is an untyped ArrayList, so the hash depends on each element's hashCode and changes if the
 * list is mutated after use as a key.
 */
data class SingboxNode(
    val nodeId: Long,
    val nodes: ArrayList<*>,
    val groupTitle: String,
    val rateUpLimit: Int,
    val rateDownLimit: Int
) : ConnectionInfo() {
    override fun getUptime(): Long = nodeId
    /**
     * uptime mirrors nodeId, while retryCount and priority are fixed at 10000.
     */
    override fun getRetryCount(): Int = 10_000
    override fun getPriority(): Int = 10_000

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
