/*
 * Holds the node tree for the node-list screen and routes each node to a provider by class: every
 * node class maps to the view type its provider declares. A null list becomes empty before
 * reaching the base adapter. The top-level flattenNodes walks a node tree depth-first into a flat
 * row list and can force the expand flags of groups.
 */
package app.ui.nodelist

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCountry
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedSpeed
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedTitle
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeReplace
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle

class NodeListAdapter : BaseNodeAdapter() {

    private val expandedTypes = HashSet<Int>()

    /**
     * The base adapter's fixed types count, plus any type placed in expandedTypes.
     */
    override fun isFixedViewType(type: Int) = super.isFixedViewType(type) || expandedTypes.contains(type)

    /**
     * A null list becomes empty. BaseNodeAdapter flattens the tree, so visible children become adapter
     * rows.
     */
    fun setNewData(data: Collection<BaseNode>?) {
        var fixedData = data
        if (fixedData == null) {
            fixedData = ArrayList()
        }
        super.setNewData(fixedData.toMutableList())
    }

    override fun addItemProvider(provider: BaseItemProvider<BaseNode>) {
        super.addItemProvider(provider)
    }

    /**
     * The numbers must match each provider's itemViewType, or rows bind with the wrong layout.
     * Unknown classes get -1, the placeholder layout of header variant 3.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val item = data[position]
        // view types as returned by the registered item providers
        return when (item) {
            is ItemNodeLimitedSpeed -> 11
            is ItemNodeLimitedTitle -> 14
            is ItemNodeTitle -> 10
            is ItemNodeCity -> 13
            is ItemNodeCountry -> 12
            is ItemNodeReplace -> -2
            else -> -1
        }
    }

}

/**
 * Each node precedes its children. isExpanded true includes every subtree and marks groups
 * expanded. null follows each group's own flag and changes nothing. false includes children of
 * already-expanded groups only, then collapses them, e.g. an expanded country with two cities
 * yields [country, city1, city2] and is left collapsed. Children of non-expandable nodes are
 * always included.
 */
internal fun flattenNodes(nodes: Collection<BaseNode>, isExpanded: Boolean?): ArrayList<BaseNode> {
    val result = ArrayList<BaseNode>()
    nodes.forEach { node ->
        result.add(node)
        if (node is BaseExpandNode) {
            if (isExpanded == true || node.isExpanded) {
                node.childNode?.let { children ->
                    if (children.isNotEmpty()) {
                        result.addAll(flattenNodes(children, isExpanded))
                    }
                }
            }
            isExpanded?.let { node.isExpanded = it }
        } else {
            node.childNode?.let { children ->
                if (children.isNotEmpty()) {
                    result.addAll(flattenNodes(children, isExpanded))
                }
            }
        }
    }
    return result
}
