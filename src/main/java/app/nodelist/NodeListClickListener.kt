/*
 * Handles taps on the node list rows of a NodeListFragment2. A country row expands or collapses in
 * place: its flattened children are inserted into or removed from the adapter's data list, and the
 * header is redrawn with a payload. A limited-speed row is picked through the view model and its
 * id is returned as the activity result. A city row is returned the same way, but only when a
 * matching server group exists and the user is trial or premium; otherwise PurchaseActivity opens.
 * A child click opens purchase or toggles a city's collection state, then flags pages in
 * NodeListFragment2.pendingRefreshPages for refresh.
 */
package app.nodelist

import app.ui.nodelist.flattenNodes
import android.app.Activity
import android.content.Intent
import android.view.View
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCountry
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedSpeed
import app.device.UserSession
import app.device.VpnConfigStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.storage.AppCacheStore

class NodeListClickListener(val fragment: NodeListFragment2) :
    OnItemClickListener,
    OnItemChildClickListener {

    /**
     * 列表项点击事件
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 获取点击的item
        val item = fragment.adapter.data[position]
        // The row is read from fragment.adapter, not from the adapter parameter. So `item` and
        // `items[position]` below are the same entry.
        if (item is ItemNodeCountry) {
            val itemAdapter = fragment.adapter
            // The same payload goes with every header notifyItemChanged, so a payload-aware bind
            // can redraw just the header instead of rebinding it fully.
            val payload = 110
            val items = itemAdapter.data
            // A country row that is not a BaseExpandNode does nothing.
            items[position].let { rawNode ->
                if (rawNode is BaseExpandNode && rawNode.isExpanded) {
                    // 折叠已展开节点
                    rawNode.isExpanded = false
                    val children = rawNode.childNode
                    if (children != null && children.isNotEmpty()) {
                        // The collapse path removes exactly the list that flattenNodes returns
                        // here. The range notification below assumes those rows sit directly after
                        // the header.
                        val flattened = flattenNodes(children, null)
                        val childCount = flattened.size
                        items.removeAll(flattened)

                        // 通知：箭头旋转 + 移除子项
                        itemAdapter.notifyItemChanged(
                            position,
                            payload
                        )
                        // Example: a header at 3 with 4 flattened children drops rows 4 to 7,
                        // notified as range (4, 4).
                        itemAdapter.notifyItemRangeRemoved(position + 1, childCount)
                    } else {
                        itemAdapter.notifyItemChanged(
                            position,
                            payload
                        )  // 节点折叠但没有子项
                    }
                } else if (rawNode is BaseExpandNode && !rawNode.isExpanded) {
                    // 展开一个节点
                    rawNode.isExpanded = true
                    val children = rawNode.childNode
                    if (children != null && children.isNotEmpty()) {
                        val flattened =
                            flattenNodes(children, null)
                        val childCount = flattened.size
                        val insertPosition = position + 1
                        // Example: a header at 2 with 3 flattened children puts them at 3, 4 and
                        // 5, notified as notifyItemRangeInserted(3, 3). isExpanded is already set,
                        // so the rebound header sees the new state.
                        items.addAll(insertPosition, flattened)

                        // 通知：箭头旋转 + 插入子项
                        itemAdapter.notifyItemChanged(
                            position,
                            payload,
                        )
                        itemAdapter.notifyItemRangeInserted(insertPosition, childCount)
                    } else {
                        // 展开节点但没有可展示的子项，刷新标题即可
                        itemAdapter.notifyItemChanged(
                            position,
                            payload,
                        )
                    }
                }
            }
        } else if (item is ItemNodeLimitedSpeed) {
            // 选择节点
            fragment.viewModel.pickNodes(item)

            // 将节点id返回
            val intent = Intent()
            // The extra holds the node id; if data or id is null, the extra is null.
            intent.putExtra("result_data", item.data?.id)
            // The result is set before finish so the calling activity receives it.
            fragment.activity?.setResult(Activity.RESULT_OK, intent);
            fragment.activity?.finish();
        } else if (item is ItemNodeCity) {
            // 选择服务器节点
            val nodeListData = VpnConfigStore.nodeListData
            if (nodeListData != null) {
                // A city whose id matches no server group returns here silently, with no selection
                // and no purchase screen.
                val serverGroup = VpnConfigStore.flattenServerGroups(nodeListData)
                    .find { group -> group?.id == item.data?.id }
                serverGroup ?: return
                if (UserSession.isTrialOrPremium()) {
                    // 选择节点
                    fragment.viewModel.pickNodes(item)

                    // 将节点id返回
                    val intent = Intent()
                    intent.putExtra("result_data", item.data?.id)
                    fragment.activity?.setResult(Activity.RESULT_OK, intent);
                    fragment.activity?.finish();

                    // This return stops a trial or premium user from falling through to the
                    // purchase screen.
                    return
                }
                fragment.context?.let {
                    it.startActivity(
                        Intent(
                            it,
                            PurchaseActivity::class.java
                        )
                    )
                }
            }
        }
    }


    /**
     * 子控件点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This handler reads the adapter parameter's data, unlike onItemClick.
        val items = adapter.data
        // This shared flag array is written below, so NodeListFragment2 pages can refresh later.
        // With pageType 1 both indices are flagged; with any other pageType only index 1 is.
        val pendingRefreshPages = NodeListFragment2.pendingRefreshPages
        when (view.id) {
            R.id.tv_get_premium -> {
                // 获取premium
                fragment.context?.let { it.startActivity(Intent(it, PurchaseActivity::class.java)) }
            }

            R.id.iv_collection -> {
                // 收藏操作
                val rawNode = items[position]
                if (rawNode is ItemNodeCity) {
                    if (rawNode.isCollected) {
                        // The un-collect path goes through VpnConfigStore. The collect path below
                        // writes the map and its JSON copy itself.
                        VpnConfigStore.removeCollectionGroup(rawNode.data)
                    } else {
                        val data = rawNode.data
                        val collections = VpnConfigStore.collectionGroups
                        if (data != null) {
                            val groupId = data.id
                            if (groupId != null) {
                                // The map is keyed by group id, so collecting the same id twice
                                // overwrites the entry instead of duplicating it. The whole map is
                                // then saved under "collectionServerGroup", and the store is
                                // refreshed.
                                collections[groupId] = data
                                val json = com.blankj.utilcode.util.GsonUtils.toJson(collections)
                                AppCacheStore.prefs.putString("collectionServerGroup", json)
                                VpnConfigStore.refreshCollections()
                            }
                        }
                    }

                    // 更新列表中的收藏状态
                    if (fragment.pageType == 1) {
                        pendingRefreshPages[0] = true
                        pendingRefreshPages[1] = true
                    } else {
                        pendingRefreshPages[1] = true
                    }
                    // Every ItemNodeCity whose id equals the tapped row's id is toggled, including
                    // the tapped row itself. If both ids are null, every city row with a null id
                    // toggles too.
                    items.forEachIndexed { _, s ->
                        if (s is ItemNodeCity) {
                            val id1 = s.data?.id
                            val id2 = rawNode.data?.id
                            if (id1 == id2) {
                                s.isCollected = !s.isCollected
                            }
                        }
                    }
                    // A full refresh is used because the toggled rows can be anywhere in the list.
                    fragment.adapter.notifyDataSetChanged();
                }
            }

            else -> {
            }
        }
    }
}
