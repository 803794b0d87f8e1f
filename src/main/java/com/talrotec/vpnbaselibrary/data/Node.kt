package com.talrotec.vpnbaselibrary.data

/**
 * A server node of the node list; a node may hold child nodes. type is the protocol type.
 */
data class Node(
    val id: Long = 0L,
    val type: Int? = null,
    val ip: String? = null,
    val port: Int = 0,
    val scramble: String? = null,
    val config: String? = null,
    val children: List<Node>? = null,
)
