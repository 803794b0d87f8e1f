/*
 * Moshi-readable holder for a list of server groups and a title.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupList(
    val groupList: List<ServerGroup> = emptyList(),
    val title: String? = ""
)
