/*
 * Turns the cached node list into the rows of a server list page and keeps their ping state up to
 * date. syntheticData builds the rows in order: the auto-location or limited-speed title, the auto
 * group, the limited-speed groups outside reward mode, the replaceItem anchor, and then each
 * region title with city rows or collapsible country rows. The recommended block always goes right
 * after the anchor. processPingData applies the ServerCache ping maps to one city row.
 * updateItemPingStatus then ranks the rows, rebuilds the recommended block, saves its ids, fills
 * ServerCache.lastPingList and, when asked, posts it. requestNodeList fetches the list at most
 * every 300 seconds and reports the result through the LiveData fields.
 */
package com.talrotec.vpn.plato.nodelist

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.Node
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.data.RespPingData
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.BaseNodeListItem
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCountry
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedSpeed
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedTitle
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeReplace
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle
import com.talrotec.vpnbaselibrary.data.nodelist.ItemServerStatus

import com.chad.library.adapter.base.entity.node.BaseNode

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import app.nodes.ServerCache

import app.device.NodeTitleStore
import logging.Logger2
import app.api.DeviceInfoFetcher
import app.net.ApiCaller
import app.net.OkResult
import app.net.Result
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.talrotec.vpnbaselibrary.data.ApiCallStatus

import app.storage.AppCacheStore

import app.device.VpnConfigStore

class NodeListViewModel : BaseViewModel() {

    // 缓存的节点列表数据
    val cacheListData: CopyOnWriteArrayList<BaseNodeListItem> by lazy {
        // Filled by generateAllServerList and changed in place by expandAdapterData. As a
        // copy-on-write list, an iterator sees a snapshot, so clearing it while another thread
        // reads does not throw.
        CopyOnWriteArrayList()
    }

    // 需要 notify 的数据
    val needNotifyData: MutableLiveData<List<BaseNodeListItem>> by lazy {
        // Set with postValue from expandAdapterData and, when isUpdateUi is true, from
        // updateItemPingStatus, so it can be fed from background threads.
        MutableLiveData()
    }

    // 供 UI 监听 loading 显示与关闭
    val showLoadingLiveData: MutableLiveData<Boolean> by lazy {
        // Set to true just before a node list request is sent and back to false when handleResult
        // runs, whatever the outcome.
        MutableLiveData(false)
    }

    /**
     * Read on each use, so a node list loaded later (loadNodeList) is seen. With no node list every
     * section built from it is empty.
     */
    private val nodeListObj: RespNodeListData?
        get() = ServerCache.nodeListData

    /**
     * Computed from the node list on each use. It flattens top-level nodes plus one level of
     * children.
     */
    val sourceNeedPingList: List<Node>
        get() {
        // Null entries are dropped, and a missing node list gives an empty list.
        val tmpList = nodeListObj?.nodeList?.filterNotNull() ?: mutableListOf()
        if (tmpList.isEmpty()) return mutableListOf()
        val finalList = mutableListOf<Node>()
        tmpList.forEach {
            finalList.add(it)
            // Only one level of children is added; grandchildren are left out. For example, two
            // nodes with three children each give eight entries. processPingData reads this getter
            // once for each id it checks, so the list is rebuilt on every such check.
            it.children?.let { children -> finalList.addAll(children) }
        }
        return finalList
    }


    /**
     * The rows are built with no ping status applied. The contents of cacheListData are replaced
     * and that same list object is returned, so a later expandAdapterData also changes what the
     * caller holds.
     */
    fun generateAllServerList(context: Context): List<BaseNodeListItem> {
        val finalList = mutableListOf<BaseNodeListItem>()
        finalList.addAll(syntheticData(context))
        if (cacheListData.isNotEmpty()) {
            cacheListData.clear()
        }
        cacheListData.addAll(finalList)
        return cacheListData
    }

    /**
     * Every city row is first reset to "not loading", and then the stored results are applied.
     */
    fun generateAppendPingCacheListData(context: Context): CopyOnWriteArrayList<BaseNodeListItem> {
        val sourceData = CopyOnWriteArrayList<BaseNodeListItem>()
        sourceData.addAll(syntheticData(context))
        Logger2.a("sourceData${sourceData.size}")
        sourceData.forEach { item ->
            initItemPingStatusData(item)
        }
        // isUpdateUi is false, so nothing is posted and ping data is read from the stored results.
        updateItemPingStatus(sourceData, false)
        // The recommended rows here are the ones syntheticData built from the cached ids; the
        // re-ranked recommended block goes only to ServerCache.lastPingList.
        return sourceData
    }

    /**
     * 转换后的数据
     */
    private fun syntheticData(context: Context): List<BaseNodeListItem> {
        val tmpList = mutableListOf<BaseNodeListItem>()

        // In reward mode the top title uses the auto-location string, otherwise the limited-speed
        // string.
        val limitedSpeedTitle = if (ServerCache.isRewardMode()) context.resources.getString(R.string.mg_server_auto_location_key)
        else context.resources.getString(R.string.mg_server_limited_speed_key)
        // #### 限时提速
        val limitedSpeedTitleItem = ItemNodeLimitedTitle(0, null).apply {
            data = ServerGroup(title = limitedSpeedTitle)
        }
        tmpList.add(limitedSpeedTitleItem)

        // 限时提速服务器列表
        val limitedItem = ItemNodeLimitedSpeed(0, null).apply {
            // This row is added even when autoGroup is null, in which case it has no data.
            data = nodeListObj?.autoGroup
        }
        tmpList.add(limitedItem)

        // In reward mode limitedSpeedGroup rows are left out and only autoGroup
        // is shown under the title.
        if (!ServerCache.isRewardMode()) {
            nodeListObj?.limitedSpeedGroup?.forEach {
                val speedItem = ItemNodeLimitedSpeed(0, null).apply {
                    data = it
                }
                tmpList.add(speedItem)
            }
        }


        // 占位项，推荐列表插入在其后
        tmpList.add(NodeTitleStore.replaceItem)

        // 外层列表
        nodeListObj?.list?.forEach { parent ->
            val parentItem = ItemNodeTitle(0, null).apply {
                data = ServerGroup(title = parent.title)
            }
            tmpList.add(parentItem)

            parent.groupList.forEach { child ->
                val tmpChildList = mutableListOf<BaseNodeListItem>()

                // A group with no children becomes one city row directly under the region title;
                // return@forEach then moves on to the next group.
                if (child?.children.isNullOrEmpty()) {
                    val noPing = ServerCache.noPing(child?.id)
                    val noSubItem = ItemNodeCity(0, null, noPing = noPing).apply {
                        data = child
                    }
                    tmpList.add(noSubItem)

                    return@forEach
                }

                val deepChildList = child?.children
                deepChildList?.forEach { sub ->
                    val noPing = ServerCache.noPing(sub.id)
                    val subItem = ItemNodeCity(0, null, noPing = noPing).apply {
                        data = sub
                    }
                    tmpChildList.add(subItem)
                }
                // Only the last city of each country is flagged, so the page can tell where a
                // country's rows end.
                val cityLastOne = tmpChildList.lastOrNull()
                if (cityLastOne is ItemNodeCity) {
                    cityLastOne.isListLastOne = true
                }
                // The country row owns its city rows as children and starts collapsed.
                val countryItem = ItemNodeCountry(0, tmpChildList).apply {
                    isExpanded = false
                    data = child
                }
                tmpList.add(countryItem)
            }
        }
        // This must run after replaceItem has been added. If the anchor were missing, indexOf
        // would return -1, and -1 + 1 would put the block at the head of the list.
        addRecommendListFromCache(tmpList)
        // This runs after the recommended block is inserted, so the recommended rows are marked as
        // favourites too.
        markCollected(tmpList)
        return tmpList
    }

    /** Marks the city rows (also the countries' cities) whose group is a favourite. */
    private fun markCollected(items: List<BaseNodeListItem>) {
        // Only top-level rows and their direct children are checked.
        items.forEach { item ->
            if (item is ItemNodeCity) item.isCollected = ServerCache.isCollected(item.data?.id)
            item.childNode?.forEach { child ->
                if (child is ItemNodeCity) child.isCollected = ServerCache.isCollected(child.data?.id)
            }
        }
    }

    private fun addRecommendListFromCache(temporaryNodeList: MutableList<BaseNodeListItem>) {
        // With no recommended ids, no recommend title or connected groups are added on this path
        // either.
        if (ServerCache.recommendIds.isEmpty()) return

        val temporaryRecommendList = mutableListOf<BaseNodeListItem>()
        val finalRecommendList = mutableListOf<BaseNodeListItem>()

        // Both the top-level rows and the cities inside countries are checked, so a recommended
        // city nested in a country is still found.
        temporaryNodeList.forEach {
            filterRecommendItem(it, temporaryRecommendList)
            it.childNode?.let { nodeList: List<BaseNode> ->
                if (nodeList.isNotEmpty()) {
                    nodeList.forEach { childNode ->
                        filterRecommendItem(childNode, temporaryRecommendList)
                    }
                }
            }
        }

        if (temporaryRecommendList.isNotEmpty()) {
            // Output order follows the recommended ids, not list order. Ids not found in the list are
            // skipped, and for a repeated id find keeps the first match.
            for (id in ServerCache.recommendIds) {
                // For example, with recommendIds [B, A] and A before B in the list, the output is
                // B then A.
                temporaryRecommendList.find { it.data?.id == id }?.let { item ->
                    finalRecommendList.add(item)
                }
            }
        }

        // Up to two connected groups are placed at the front, and any row with the same id is
        // removed first.
        addConnectedServerGroups(finalRecommendList)

        // The connected groups count toward the cap of five rows.
        val childTempList = finalRecommendList.take(5).toMutableList()

        childTempList.add(0, NodeTitleStore.placeholder)

        temporaryNodeList.addAll(
            temporaryNodeList.indexOf(NodeTitleStore.replaceItem) + 1,
            childTempList
        )
    }

    private fun addConnectedServerGroups(
        finalServerGroupList: MutableList<BaseNodeListItem>,
        isDoPing: Boolean = false,
        isUpdateUi: Boolean = true,
        isFinalUpdate: Boolean = false
    ) {
        if (ServerCache.connectedGroups.isEmpty()) return
        // At most two ids are taken, in the iteration order of the connected groups.
        val serverGroupIdCache = ServerCache.connectedGroups.keys.take(2)
        // The list is flattened to each region's groups plus their direct children, so a connected
        // id can match either a country or one of its cities.
        val fullServerGroupList = mutableListOf<ServerGroup?>()
        nodeListObj?.list?.forEach {
            fullServerGroupList.addAll(it.groupList)
            it.groupList.forEach { childGroup ->
                childGroup?.children?.forEach { subNode ->
                    fullServerGroupList.add(subNode)
                }
            }
        }
        // The matches keep the order of the node list, not the order of the connected ids.
        val recommendIdList = fullServerGroupList.filter { serverGroupIdCache.contains(it?.id) }
        val transformRecommendItemSet = mutableSetOf<ItemNodeCity>()
        recommendIdList
            .forEach { serverGroup ->
                finalServerGroupList.removeIf { it.data?.id == serverGroup?.id }
                val noPing = ServerCache.noPing(serverGroup?.id)
                // sourceType 2 and isRecommend mark these rows as coming from the connected
                // groups; updateItemPingStatus copies sourceType onto the rows it rebuilds.
                ItemNodeCity(0, null, isRecommend = true, noPing = noPing, sourceType = 2).apply {
                    data = serverGroup
                    // Only the ping path sets the loading state and reads results. Without
                    // isDoPing, itemServerStatus is left as the constructor set it.
                    if (isDoPing) {
                        itemServerStatus = ItemServerStatus(pingLoading = true)
                    }
                    if (isDoPing) {
                        processPingData(this, getSourcePingMapObject(isUpdateUi), isFinalUpdate)
                    }
                    transformRecommendItemSet.add(this)
                }
            }
        // All connected rows go in front of the ranked ones, in the order they were added to the
        // set.
        finalServerGroupList.addAll(0, transformRecommendItemSet)
    }

    private fun filterRecommendItem(
        it: BaseNode,
        temporaryRecommendList: MutableList<BaseNodeListItem>
    ) {
        // The cast throws if a node is not a BaseNodeListItem.
        val serverItem = it as BaseNodeListItem
        if (ServerCache.recommendIds.contains(serverItem.data?.id)) {
            // The copy takes its data and its status from the row it was found in.
            val recommendItem =
                ItemNodeCity(0, null, true, noPing = ServerCache.noPing(serverItem.data?.id)).apply {
                    data = serverItem.data
                    itemServerStatus = serverItem.itemServerStatus
                }
            temporaryRecommendList.add(recommendItem)
        }
    }

    /**
     * 展开所有数据，并将 ping 状态重置为 loading
     */
    fun expandAdapterData() {
        // Every row is expanded and every city is set to loading before the same list is posted.
        cacheListData.forEach { item ->
            item?.isExpanded = true
            initItemPingStatusData(item, true)
        }
        needNotifyData.postValue(cacheListData)
    }

    private fun initItemPingStatusData(item: BaseNodeListItem, isLoading: Boolean = false) {
        // Only country rows (through their cities) and city rows are reset; title and other rows
        // are left as they are.
        when (item) {
            is ItemNodeCountry -> {
                item.childNode?.forEach { childNode ->
                    childNode as BaseNodeListItem
                    childNode.itemServerStatus = ItemServerStatus(pingLoading = isLoading)
                }
            }

            is ItemNodeCity -> {
                item.itemServerStatus = ItemServerStatus(pingLoading = isLoading)
            }
        }
    }

    /**
     * Callers pass isUpdateUi here, so a UI-refreshing pass reads the current round's results and a
     * silent pass reads all stored results.
     */
    private fun getSourcePingMapObject(isTemporary: Boolean): ConcurrentHashMap<Long, RespPingData> {
        // roundPings is emptied by updateSourceNeedPingObj at the start of each round, while
        // storedPings is not.
        if (isTemporary) {
            return ServerCache.roundPings
        }
        return ServerCache.storedPings
    }

    // 让 UI 刷新数据 loading 状态
    fun updateItemPingStatus(
        cacheListData: CopyOnWriteArrayList<BaseNodeListItem>,
        isUpdateUi: Boolean = true,
        isFinalUpdate: Boolean = false
    ) {
        val valuePingCity = mutableSetOf<BaseNodeListItem>()
        Logger2.a("updateItemPingStatus -------------------------------------------")
        // The old recommended rows and their placeholder are removed so the block can be rebuilt.
        // replaceItem stays in the list as the insertion anchor.
        val removedRecommdData = CopyOnWriteArrayList(
            cacheListData.filter { !(it is ItemNodeCity && it.isRecommend) }
        )
        removedRecommdData
            .remove(NodeTitleStore.placeholder)
        // Every city, including the ones inside countries, gets the ping results. A country child
        // that is not an ItemNodeCity makes the cast throw.
        removedRecommdData.forEach { item ->
            if (item is ItemNodeCountry) {
                item.childNode?.forEach { childNode ->
                    processPingData(
                        childNode as ItemNodeCity,
                        getSourcePingMapObject(isUpdateUi),
                        isFinalUpdate
                    )
                    valuePingCity.add(childNode)
                }
            } else if (item is ItemNodeCity) {
                processPingData(item, getSourcePingMapObject(isUpdateUi), isFinalUpdate)
                valuePingCity.add(item)
            }
        }
        Logger2.a("updateItemPingStatus -------------------------------------------")
        // 根据 ping 分数排序
        val sortedList = valuePingCity.filter {
            (it.itemServerStatus?.pingScore ?: 0.0) > 0
        }.sortedWith(Comparator { o1: BaseNodeListItem?, o2: BaseNodeListItem? ->
            (o2?.itemServerStatus?.pingScore ?: 0.0).compareTo(o1?.itemServerStatus?.pingScore ?: 0.0)
        })
        // This is the same as take(5).
        val recommendList =
            sortedList.take(
                if (sortedList.size > 5) {
                    5
                } else {
                    sortedList.size
                }
            ).toMutableList()
        // The connected groups are pinged here and put first.
        addConnectedServerGroups(
            recommendList,
            isDoPing = true,
            isUpdateUi = isUpdateUi,
            isFinalUpdate = isFinalUpdate
        )

        val recommendIdSet = mutableSetOf<String?>()
        // Copies of at most five rows are made, and their ids are collected. For example, five
        // ranked rows plus two connected groups that are not among them make seven rows, which
        // keeps the two connected groups and the top three ranked rows.
        val childTempList =
            recommendList.take(5).mapNotNull { childNode ->
                (childNode as? ItemNodeCity)?.let { item ->
                    ItemNodeCity(
                        0,
                        null,
                        true,
                        noPing = ServerCache.noPing(item.data?.id),
                        sourceType = item.sourceType
                    ).apply {
                        data = item.data
                        itemServerStatus = item.itemServerStatus
                        isCollected = ServerCache.isCollected(item.data?.id)
                    }
                    .also { recommendIdSet.add(item.data?.id) }
                }
            }

        val childList = childTempList.toMutableList<BaseNodeListItem>()

        // 在列表头部插入推荐标题
        childList.add(0, NodeTitleStore.placeholder)

        // When replaceItem is absent, the index is 0 and the block goes to the head of the list.
        removedRecommdData.addAll(
            removedRecommdData.indexOf(NodeTitleStore.replaceItem) + 1,
            childList
        )

        // The ids are saved as JSON and reloaded into ServerCache.recommendIds, so the next
        // syntheticData builds its recommended block from them.
        val recommendJson = GsonUtils.toJson(recommendIdSet)
        if (recommendJson != null) {
            AppCacheStore.getInstance().putString("recommendNodeServerList", recommendJson)

        }

        ServerCache.reloadRecommendIds()
        // The list is stored even when the UI is not updated;
        // generateAppendPingCacheListData(context, isFinalUpdate) returns a copy of it.
        ServerCache.lastPingList.apply {
            clear()
            addAll(removedRecommdData)
        }
        if (isUpdateUi) {
            needNotifyData.postValue(removedRecommdData)
        }
    }

    private fun processPingData(
        node: ItemNodeCity,
        pingMapObject: ConcurrentHashMap<Long, RespPingData>,
        isFinalUpdate: Boolean = false
    ) {
        // A row with null data is left unchanged.
        node.data?.let { item ->
            val needPingList = item.list?.filter {
                !pingMapObject.keys.contains(it)
            }
            // node list 里的不在 group node list 里,数据异常
            val isMissNodes = item.list?.any {
                !sourceNeedPingList.any { node -> node?.id == it }
            } == true
            if (isMissNodes) {
                Logger2.a("processPingData : isMissNodes")
                node.itemServerStatus?.pingLoading = false
                node.itemServerStatus?.noPing = true
                return@let
            }
            // On the final pass, results that are still missing mean "no ping" instead of an
            // endless loading state.
            if (isFinalUpdate && needPingList?.isNotEmpty() == true) {
                node.itemServerStatus?.pingLoading = false
                node.itemServerStatus?.noPing = true
                return@let
            }

            // Loading ends only when every id has a result. Otherwise the row keeps its status and
            // waits. A null list also takes this early return.
            if (needPingList?.isEmpty() == true) {
                node.itemServerStatus?.pingLoading = false
            } else {
                return@let
            }

            // Results are matched on nodeIdList. When none match, the whole function returns and
            // the row stays as it is.
            val serverGroupMap = pingMapObject.filter { item.nodeIdList.contains(it.key) }
                .toMap()
                .also {
                    Logger2.a("processPingData serverGroupMap ${it.isEmpty()}")
                    if (it.isEmpty()) return
                }
            // A positive score counts as an answer; when no result has one, the row is marked as
            // timed out.
            val serverGroupPingMap = serverGroupMap.filter { it.value.score > 0 }
            if (serverGroupPingMap.isEmpty()) {
                node.itemServerStatus?.timeout = true
                return@let
            }
            node.itemServerStatus?.timeout = false

            // The lowest ping wins, and its score goes with it. For example, {ping 80 score 2,
            // ping 40 score 1, ping 20 score 0} gives ping 40 and score 1, since the score-0
            // result was already dropped.
            serverGroupPingMap.minByOrNull { it.value.ping }?.also {
                node.itemServerStatus?.pingValue = it.value.ping
                node.itemServerStatus?.pingScore = it.value.score
            }
        }
    }

    /** Posted when a node list request has ended; the page then rebuilds its list. */
    val refreshDataLiveData: MutableLiveData<Boolean> by lazy {
        // true means the request succeeded, false that it failed.
        MutableLiveData()
    }

    /** Loads the node list from the server unless it was loaded in the last 300 seconds. */
    fun loadNodeList() = requestNodeList()

    /** A ping round starts with no results of its own: its rows wait for new answers. */
    fun updateSourceNeedPingObj() {
        // Clearing this makes processPingData keep rows loading until new results arrive, because
        // a UI pass reads roundPings.
        ServerCache.roundPings.clear()
    }

    /** Along with a ping round, the node list is refreshed (at most every 300 seconds). */
    fun pingRequestNodeList() = requestNodeList()

    /**
     * As generateAppendPingCacheListData(context), from the stored results, but the list returned
     * holds the recommended section too. The final pass of a ping round keeps the countries expanded
     * as the round showed them, and rows whose nodes have no result show no ping instead of an empty one.
     */
    fun generateAppendPingCacheListData(context: Context, isFinalUpdate: Boolean): CopyOnWriteArrayList<BaseNodeListItem> {
        val sourceData = CopyOnWriteArrayList<BaseNodeListItem>()
        sourceData.addAll(syntheticData(context))
        sourceData.forEach { item ->
            initItemPingStatusData(item)
            // Countries are expanded only on the final pass; otherwise isExpanded is left as
            // syntheticData set it.
            if (isFinalUpdate && item is ItemNodeCountry) item.isExpanded = true
        }
        updateItemPingStatus(sourceData, false, isFinalUpdate)
        // The caller gets a copy of the rebuilt list, so later rounds that refill lastPingList do
        // not change it.
        return CopyOnWriteArrayList(ServerCache.lastPingList)
    }

    companion object {
        /** True when the row shows the group. */
        @JvmStatic
        fun matchGroup(group: ServerGroup, item: BaseNodeListItem?): Boolean = item?.data?.id == group.id

        /** Keeps a node list the server sent, and when it came (for the 300 seconds throttle). */
        @JvmStatic
        fun handleResult(result: Result<*>?) {
            // A failed call changes neither the stored list nor the success time, so the next
            // request is not throttled.
            if (result is OkResult) {
                (result.data as RespNodeListData?)?.let { VpnConfigStore.nodeListData = it }
                // The time is recorded even when the result carries no data.
                AppCacheStore.saveApiCallStatus("api/v3/node/list", ApiCallStatus(true, ServerCache.currentTimeSeconds()))
            }
        }

        /** The node list request's end: the list is kept and the page rebuilds. */
        @JvmStatic
        fun handleResult(viewModel: NodeListViewModel, result: Result<*>?) {
            handleResult(result)
            // postValue lets this run on the IO thread that made the call.
            viewModel.showLoadingLiveData.postValue(false)
            viewModel.refreshDataLiveData.postValue(result is OkResult)
        }
    }

    fun pickNodes(item: BaseNodeListItem) {
        // Nothing is stored while no node list is loaded.
        ServerCache.nodeListData ?: return
        // A row with no id stores nothing.
        item.data?.id?.let {
            AppCacheStore.getInstance().putString("selectNodeGroupId", it)
        }
    }

    fun requestNodeList() {
        // A successTime of -1 means no successful call has been recorded.
        val successTime = AppCacheStore.getApiCallStatus("api/v3/node/list").successTime
        // 距上次成功请求不超过 300 秒时不再请求
        if (successTime != -1L && ServerCache.currentTimeSeconds() - successTime <= 300L) {
            return
        }
        showLoadingLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val body = JSONObject(mapOf("device_id" to VpnConfigStore.cachedUniqueId)).toString()
                .toRequestBody("application/json; charset=UTF-8".toMediaType())
            val url = "${ApiCaller.baseUrl}api/v3/node/list"
            // Both the result and the LiveData updates are handled on the IO dispatcher.
            handleResult(this@NodeListViewModel, ApiCaller.callApi(DeviceInfoFetcher(url, body, null, 1)))
        }
    }

    fun generateCollectionList(allList: List<BaseNodeListItem>, page: Int, context: Context): List<BaseNodeListItem> {
        val collectionList = mutableListOf<BaseNodeListItem>()
        val collectionTitle = ItemNodeTitle(0, null).apply {
            data = ServerGroup(title = context.resources.getString(R.string.mg_favorite_key))
        }
        collectionList.add(collectionTitle)

        // The title row is always added, even when there are no favourites.
        ServerCache.collections.forEach { (_, group) ->
            val noPing = ServerCache.noPing(group?.id)
            // Each favourite becomes a city row marked as collected, carrying the given page.
            val cityItem = ItemNodeCity(0, null, true, noPing, page = page).apply {
                data = group
                isCollected = true
            }
            collectionList.add(cityItem)
        }
        return collectionList
    }
}
