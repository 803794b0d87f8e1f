/*
 * Holds tunnel setup values decoded by Moshi; every property is non-null, so decoding fails on a
 * missing or null key.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TunnelConfigData(
    val nodeGroups: List<NodeGroupConfigData>,
    val userUUID: String,
    val token: String,
    val mode: String,
    val domesticGeoipSrsURL: String,
)
