package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/** A section title row. */
class ItemNodeTitle(type: Int = 0, node: List<BaseNode>? = null) : BaseNodeListItem(type, node)
