package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

/**
 * One node of a tunnel config group. Every field is required (its adapter has no defaults).
 */
@JsonClass(generateAdapter = true)
data class NodeConfigData(
    val nodeID: Int,
    val protocolType: Int,
    val serverIP: String,
    val port: Int,
    val obfs: String,
    val upMbps: Int,
    val downMbps: Int,
    val jigsawConfig: String,
)
