/*
 * Mutable cache of nodes to ping, a ping count defaulting to one, and a page-request flag.
 */
package com.talrotec.vpnbaselibrary.data

data class RequestPingCache(
    var needPingCount: Long = 1L,
    var nodes: List<Node> = arrayListOf(),
    var isNodeListPageRequest: Boolean = false
)
