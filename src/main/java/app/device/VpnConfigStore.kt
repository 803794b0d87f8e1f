package app.device

import app.storage.AppCacheStore
import app.storage.DeviceInfoStore
import app.storage.ServerGroupLinkedMapType
import app.storage.WhiteListMapType
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpnbaselibrary.data.AccountStatusData
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.data.RespPingData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.ResponseRegister
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.SubscriptionDetail
import com.talrotec.vpnbaselibrary.data.WhiteListData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * What the server told this device (device info, node list, products, orders, account status) and
 * the lists kept in the appCache prefs (white/black lists, favourite and connected server groups).
 */
object VpnConfigStore {
    @JvmField var deviceInfo: RespDeviceInfoData? = null
    @JvmField var nodeListData: RespNodeListData? = null
    var productInfo: RespProductInfoData? = null
    var accountStatus: AccountStatusData? = null
    /** The device's orders (RespRegisterData.serverGroups). */
    var placeholder: List<SubscriptionDetail> = listOf()
    val subscriptionDetails get() = placeholder
    val current get() = productInfo
    val serverConfig get() = nodeListData

    /** True once device info from the server or the local store is in. */
    @JvmField var isLocalDeviceInfoLoaded = false
    var isFirstRun = false
    var isRefreshing = false

    var cacheMap: Map<Long, RespPingData> = ConcurrentHashMap()
    val latestPingData = ConcurrentHashMap<Long, RespPingData>()
    val scope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    var whiteListMap: Map<String, WhiteListData> = mapOf()
    var blackListMap: Map<String, WhiteListData> = mapOf()
    var collectionServerGroupMap: MutableMap<String, ServerGroup> = linkedMapOf()
    val collectionGroups get() = collectionServerGroupMap
    var connectedServerGroups: MutableMap<String, ServerGroup> = linkedMapOf()

    val cachedUniqueId: String by lazy { getUniqueId() }

    fun getUniqueId(): String = DeviceUtils.getUniqueDeviceId()
    fun getDeviceInfo() = deviceInfo
    fun getNodeListData() = nodeListData
    fun getCurrentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /** Takes a register or sign-in reply: device info, node list, orders and account status. */
    fun update(data: com.talrotec.vpnbaselibrary.data.RespRegisterData?) {
        data ?: return
        data.deviceInfo?.let { deviceInfo = it; isLocalDeviceInfoLoaded = true }
        data.nodeList?.let { nodeListData = it }
        data.serverGroups?.let { placeholder = it }
        data.accountStatus?.let { accountStatus = it }
    }

    /** Loads the stored lists and, when it is stored as JSON, the last register reply. */
    fun initialize(context: Any?) {
        loadWhiteList(); loadBlackList(); loadCollectionServerGroups(); loadConnectedServerGroups()
        val stored = DeviceInfoStore.getPrefs().getString("deviceInfo")
        if (stored.trim().startsWith("{")) update(GsonUtils.fromJson(stored, ResponseRegister::class.java)?.data)
    }

    fun loadWhiteList() {
        whiteListMap = GsonUtils.fromJson<Map<String, WhiteListData>>(AppCacheStore.prefs.getString("whiteList"), WhiteListMapType().type) ?: mapOf()
    }

    fun loadBlackList() {
        blackListMap = GsonUtils.fromJson<Map<String, WhiteListData>>(AppCacheStore.prefs.getString("blackList"), WhiteListMapType().type) ?: mapOf()
    }

    fun loadCollectionServerGroups() {
        collectionServerGroupMap = GsonUtils.fromJson<LinkedHashMap<String, ServerGroup>>(
            AppCacheStore.prefs.getString("collectionServerGroup"), ServerGroupLinkedMapType().type) ?: linkedMapOf()
    }

    fun refreshCollections() = loadCollectionServerGroups()

    fun removeCollectionGroup(group: ServerGroup?) {
        group ?: return
        collectionServerGroupMap.remove(group.id)
        AppCacheStore.prefs.putString("collectionServerGroup", GsonUtils.toJson(collectionServerGroupMap))
        loadCollectionServerGroups()
    }

    /** The stored order of connected groups; kept only when it is stored as JSON. */
    fun loadConnectedServerGroups() {
        val stored = AppCacheStore.prefs.getString("connectedServerGroupId")
        connectedServerGroups = (if (stored.trim().startsWith("{")) GsonUtils.fromJson<LinkedHashMap<String, ServerGroup>>(
            stored, ServerGroupLinkedMapType().type) else null) ?: linkedMapOf()
    }

    /** Every group of the node list with its children, depth first. */
    fun flattenServerGroups(data: RespNodeListData): List<ServerGroup?> {
        val out = ArrayList<ServerGroup?>()
        fun add(group: ServerGroup?) { out.add(group); group?.children?.forEach { add(it) } }
        add(data.autoGroup)
        data.limitedSpeedGroup.forEach { add(it) }
        data.list.forEach { list -> list.groupList.forEach { add(it) } }
        return out
    }

    fun containsServerGroup(id: String?): Boolean =
        id != null && nodeListData?.let { flattenServerGroups(it).any { group -> group?.id == id } } == true

    /** The group picked in the prefs, else the auto group. */
    fun findSelectedGroup(data: RespNodeListData): ServerGroup? {
        val id = AppCacheStore.getSelectedGroupId()
        return flattenServerGroups(data).firstOrNull { it?.id == id } ?: data.autoGroup
    }

    fun getSelectedServerGroup(): ServerGroup? = nodeListData?.let { findSelectedGroup(it) }

    fun isAdEnabled(): Boolean =
        deviceInfo?.interstitial?.let { !it.unitId.isNullOrEmpty() || !it.yandexUnitId.isNullOrEmpty() } == true

    /** An interstitial may show once showInterval seconds have passed since the last one. */
    fun canShowInterstitialAd(): Boolean {
        val last = AppCacheStore.prefs.getLong("interstitialAdShowTime")
        val interval = (deviceInfo?.interstitial?.showInterval ?: 0) * 1000L
        return isAdEnabled() && (last <= 0 || System.currentTimeMillis() - last >= interval)
    }

    /** Time earned by watching an ad, in ms (the interstitial's addInterval, in seconds). */
    fun getAddTimeMillis(): Long = (deviceInfo?.interstitial?.addInterval ?: 0) * 1000L
    val interstitialAdInterval get() = getAddTimeMillis()
}
