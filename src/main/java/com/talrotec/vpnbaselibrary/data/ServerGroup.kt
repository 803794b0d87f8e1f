/*
 * A server group that is both a BaseNode and INodeListData, carrying nested child groups and a
 * list of Long node ids.
 */
package com.talrotec.vpnbaselibrary.data

import com.chad.library.adapter.base.entity.node.BaseNode

import com.talrotec.vpnbaselibrary.data.nodelist.INodeListData

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerGroup(
    val children: List<ServerGroup> = listOf(),
    val code: String? = "",
    var id: String = "",
    val isPremium: Boolean? = false,
    val list: List<Long>? = listOf(),
    val parentId: String? = "",
    val sort: Int? = 0,
    val subtitle: String? = "",
    var title: String? = ""
) : BaseNode(), INodeListData {

    /**
     * Returns a new empty list on each read, so BaseNode sees no children whatever `children`
     * holds.
     */
    override val childNode: MutableList<BaseNode>?
        get() = mutableListOf()

    override fun getNodeIdList(): List<Long> = list.orEmpty()
}
