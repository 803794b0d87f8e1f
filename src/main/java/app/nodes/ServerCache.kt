package app.nodes

import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.data.RespPingData
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.BaseNodeListItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the server list reads: the node list, the ping results, the favourite and connected groups
 * (all kept by VpnConfigStore), the recommended group ids and the last list built with ping data.
 */
object ServerCache {
    val nodeListData: RespNodeListData? get() = VpnConfigStore.nodeListData

    /** Every stored ping result, also those of earlier rounds (PingManager.saveResults fills it). */
    @Suppress("UNCHECKED_CAST")
    val storedPings: ConcurrentHashMap<Long, RespPingData>
        get() = VpnConfigStore.cacheMap as? ConcurrentHashMap<Long, RespPingData>
            ?: ConcurrentHashMap(VpnConfigStore.cacheMap).also { VpnConfigStore.cacheMap = it }

    /** The results of the current ping round; a new round starts with it empty. */
    val roundPings: ConcurrentHashMap<Long, RespPingData> get() = VpnConfigStore.latestPingData

    /** Favourite groups by id. */
    val collections: Map<String, ServerGroup> get() = VpnConfigStore.collectionGroups

    fun isCollected(groupId: String?): Boolean = groupId != null && collections.containsKey(groupId)

    /** Groups connected before by id, most recent first. */
    val connectedGroups: Map<String, ServerGroup> get() = VpnConfigStore.connectedServerGroups

    /** Ids of the groups shown in the recommended section last time (prefs "recommendNodeServerList"). */
    var recommendIds: List<String> = loadRecommendIds()
        private set

    /** The last full list built with ping data. */
    val lastPingList = CopyOnWriteArrayList<BaseNodeListItem>()

    fun reloadRecommendIds() {
        recommendIds = loadRecommendIds()
    }

    private fun loadRecommendIds(): List<String> {
        val json = AppCacheStore.prefs.getString("recommendNodeServerList")
        if (!json.trim().startsWith("[")) return listOf()
        val ids = GsonUtils.fromJson<List<String?>>(json, GsonUtils.getListType(String::class.java))
        return ids?.filterNotNull() ?: listOf()
    }

    /**
     * True when free users earn time by watching ads (device info adSetting.openReward 1): the free
     * section then offers the auto location only, not the limited-speed groups.
     */
    fun isRewardMode(): Boolean = VpnConfigStore.deviceInfo?.adSetting?.openReward == 1

    fun currentTimeSeconds(): Long = VpnConfigStore.getCurrentTimeSeconds()

    /**
     * True when the group can't be pinged: the node list doesn't hold it, or holds none of its
     * nodes' addresses.
     */
    fun noPing(groupId: String?): Boolean {
        val data = nodeListData ?: return true
        val group = VpnConfigStore.flattenServerGroups(data).firstOrNull { it?.id == groupId } ?: return true
        val addressed = HashSet<Long>()
        fun add(nodes: List<com.talrotec.vpnbaselibrary.data.Node>?) {
            nodes?.forEach { node ->
                if (!node.ip.isNullOrEmpty() && node.port > 0) addressed.add(node.id)
                add(node.children)
            }
        }
        add(data.nodeList?.filterNotNull())
        return group.nodeIdList.none { it in addressed }
    }
}
