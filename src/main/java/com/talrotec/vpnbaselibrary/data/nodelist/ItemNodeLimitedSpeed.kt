package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/** A limited-speed (free) server group row. */
class ItemNodeLimitedSpeed(type: Int = 0, node: List<BaseNode>? = null) : BaseNodeListItem(type, node)
