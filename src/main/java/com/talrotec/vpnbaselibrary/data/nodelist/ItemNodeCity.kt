package com.talrotec.vpnbaselibrary.data.nodelist

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A city (or single server group) row. isRecommend marks the recommended section, sourceType 2 a
 * connected group, page the list page it belongs to (read as pageType).
 */
class ItemNodeCity(
    type: Int = 0,
    node: List<BaseNode>? = null,
    val isRecommend: Boolean = false,
    val noPing: Boolean = false,
    val sourceType: Int = 0,
    page: Int = 0,
) : BaseNodeListItem(type, node) {
    val pageType: Int = page
    var isListLastOne: Boolean = false
    var isCollected: Boolean = false
}
