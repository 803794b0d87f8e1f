package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/** The placeholder row after which the recommended section is inserted. */
class ItemNodeReplace(type: Int = 0, node: List<BaseNode>? = null) : BaseNodeListItem(type, node)
