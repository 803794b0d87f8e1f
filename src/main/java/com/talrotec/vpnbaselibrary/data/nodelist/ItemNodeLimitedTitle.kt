package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/** The title row of the limited-speed section. */
class ItemNodeLimitedTitle(type: Int = 0, node: List<BaseNode>? = null) : BaseNodeListItem(type, node)
