/*
 * Holds a tagged group of node configurations for JSON.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NodeGroupConfigData(val tag:String, val nodes: List<NodeConfigData>)
