/*
 * Holds a node-list response where every property has a default, so keys missing from the JSON
 * fall back to empty lists, false, an empty string or a fresh ServerGroup.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespNodeListData(
    val autoGroup: ServerGroup=ServerGroup(),
    val excludeEea: Boolean? = false,
    val lastUpdateTime: String? = "",
    val limitedSpeedGroup: List<ServerGroup?> = listOf(),
    val list: List<GroupList> = listOf(),
    val noChange: Boolean? = false,
    val nodeList: List<Node?>? = listOf(),
    val quickAccessGroup: List<Any?>? = listOf()
)
