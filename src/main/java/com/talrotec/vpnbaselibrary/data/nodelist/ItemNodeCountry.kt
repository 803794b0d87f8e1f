package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/** A country row; its cities are its child nodes. */
class ItemNodeCountry(type: Int = 0, node: List<BaseNode>? = null) : BaseNodeListItem(type, node)
