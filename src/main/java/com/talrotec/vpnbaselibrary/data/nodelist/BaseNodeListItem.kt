package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.talrotec.vpnbaselibrary.data.ServerGroup

/**
 * A row of the server list: the server group it shows, its ping state and, for a country, its
 * city rows (node, kept as the same list).
 */
open class BaseNodeListItem(var type: Int = 0, node: List<BaseNode>? = null) : BaseExpandNode() {

    @Suppress("UNCHECKED_CAST")
    override val childNode: MutableList<BaseNode>? = node as MutableList<BaseNode>?

    var data: ServerGroup? = null

    var itemServerStatus: ItemServerStatus? = null
}
