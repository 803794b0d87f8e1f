/*
 * Runs ping rounds over lists of nodes and stores each result. startPing launches a round on the
 * shared scope unless one is tracked as running under "pingRequest", in which case it only
 * overwrites requestCache so the latest request wins. pingRequest marks the round running,
 * prepares the node list screen, waits in collectResults while resultStore runs on a one-second
 * period, then in its finally block saves the rest, marks the round finished and replays any
 * cached request through flushPendingRequests. Saved results reach PingStorage and
 * VpnConfigStore.cacheMap, whose keys NodeFilter uses to skip pinged nodes.
 */
package app.nodes

import account.ProviderFactory
import app.bridge.PingListHolder
import app.device.PollingTimer
import app.device.VpnConfigStore
import app.log.Logger2
import app.nodelist.NodeListFragment2
import app.nodelist.NodeListTask
import app.request.RequestTracker
import app.storage.AppCacheStore
import app.storage.PingStorage
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpnbaselibrary.data.ApiCallStatus
import com.talrotec.vpnbaselibrary.data.Node
import com.talrotec.vpnbaselibrary.data.RequestPingCache
import com.talrotec.vpnbaselibrary.data.RespPingData
import io.albeto.ping.Manager
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import app.ui.ActionRunner

class PingManager {
    val scope: Lazy<CoroutineScope> = lazy { ProviderFactory(8).invoke() as CoroutineScope }
    /**
     * Holds the last startPing request made during a round; flushPendingRequests replays it, then
     * resets it.
     */
    val requestCache: RequestPingCache = RequestPingCache()
    val resultStore: Lazy<PollingTimer> = lazy { ProviderFactory(7).invoke() as PollingTimer }
    val pendingResults: Lazy<ConcurrentLinkedQueue<RespPingData>> =
        lazy { ConcurrentLinkedQueue<RespPingData>() }
    /**
     * 正在执行 ping 的 job
     */
    var job: Job? = null

    /**
     * 总的数量
     */
    var totalCount = 0

    /**
     * 剩余数量
     */
    var pendingCount = 0

    /**
     * 持有 NodeListFragment2 的适配器
     */
    var nodeListHolder: PingListHolder? = null

    /**
     * When null, collectResults returns at once and the round goes straight to its finally block.
     */
    var pingHelper: Manager? = null

    companion object {
        @Volatile
        @JvmField
        var instance: PingManager? = null

        @JvmField
        val nodeFilter = NodeFilter()

        @JvmStatic
        suspend fun pingRequest(manager: PingManager, forceRefresh: Boolean) {
            val resultStoreLazy = manager.resultStore
            val logTag = "pingRequest"

            // From here on, startPing calls go to requestCache instead of launching a second
            // round.
            RequestTracker.start(logTag)
            val adapter = manager.nodeListHolder
            if (adapter != null) {
                val targetFragment = adapter.target as NodeListFragment2

                // 通知 RecyclerView 滚动到顶部
                targetFragment.binding?.rvServerList?.let { list -> list.post { list.smoothScrollToPosition(0) } }

                // 展开所有的一页的数据
                targetFragment.viewModel.expandAdapterData()

                // 启动定时刷新任务
                targetFragment.cacheCleaner.start(
                    1500,
                    null,
                    null,
                    NodeListTask(targetFragment, 0)
                )
            }

            // The finally block runs on success, failure and cancellation alike.
            try {
                manager.collectResults()
            } finally {
                // 停止刷新，并更新最终数据
                resultStoreLazy.value.stop()
                manager.saveResults()
                manager.nodeListHolder?.refreshPingStatus(forceRefresh)

                // 请求完成,取出缓存的任务
                RequestTracker.finish(logTag)
                val status = ApiCallStatus(true, System.currentTimeMillis() / 1000)
                Logger2.withTag("platoApi")
                    .log("✅ ping 结束")
                AppCacheStore.saveApiCallStatus(logTag, status)

                // Must follow RequestTracker.finish: while the round still counts as running,
                // startPing would only store the request back into requestCache, and the reset at
                // the end of flushPendingRequests would then drop it.
                manager.flushPendingRequests()

            }

        }

        @JvmStatic
        fun startPing(
            manager: PingManager,
            nodes: List<Node>,
            needPingCount: Long = 1L,
            nodeListPageRequest: Boolean = false,
            callback: ((Any) -> Unit)? = null
        ) {
            val callCache = manager.requestCache
            // Each call during a round replaces nodes, count and page flag, so only the latest
            // request survives, and its callback is not kept.
            if (RequestTracker.isRunning("pingRequest")) {
                Logger2.withTag("platoApi").log("正在 ping")
                // 如果正在ping请求不排队,以最后一次请求为主 ,
                // 1.更新ping队列
                callCache.nodes = nodes
                // 2.更新ping次数
                callCache.needPingCount = needPingCount
                // 3.更新是否为节点列表页请求
                callCache.isNodeListPageRequest = nodeListPageRequest
                return
            }
            Logger2.withTag("platoApi").log("⚡ 开始 ping ${nodes.size}")

            // Checked after the running test, so an empty list sent during a round still replaces
            // the cached nodes.
            if (nodes.isEmpty()) return

            manager.scope.value.launch(
                Dispatchers.IO,
                block = PingBlock(manager, needPingCount, nodes, nodeListPageRequest, callback, null)
            )

        }
    }


    fun resetPingState() {
        job?.cancel(null)
        job = null
        totalCount = 0
        pendingCount = totalCount
    }

    /**
     * Example: cached nodes [a, b] with count 3 start a new round with those values; an empty list
     * only refreshes the list screen, and only for a node list page request. The cache is reset
     * either way.
     */
    fun flushPendingRequests() {
        val pending = requestCache
        val nodes = pending.nodes


        if (nodes.isNotEmpty()) {

            // 还可以继续处理积累的 ping 请求队列
            startPing(
                this, nodes, pending.needPingCount,
                pending.isNodeListPageRequest
            )
        } else {
            if (pending.isNodeListPageRequest) {
                nodeListHolder?.refreshPingStatus(true)
            }
        }
        pending.nodes = ArrayList<Node>()
        pending.needPingCount = 1
        pending.isNodeListPageRequest = false

    }

    /** Saves the responses received so far; resultStore runs it (ActionRunner 2) while a round lasts. */
    fun refresh() {
        saveResults()
    }

    /**
     * Waits until every request of the round has answered: each response goes to pendingResults
     * and pendingCount falls by one. Meanwhile resultStore saves the responses every second.
     */
    suspend fun collectResults() {
        val helper = pingHelper ?: return
        resultStore.value.start(1000L, null, null, ActionRunner(this, 2))
        // One response per pending request: with pendingCount 3 the loop waits for exactly three.
        while (pendingCount > 0) {
            // runInterruptible lets cancelling the coroutine interrupt the blocking waitResult
            // call.
            val response = runInterruptible(Dispatchers.IO) { helper.waitResult() }
            pendingResults.value.add(RespPingData(response.nodeID, response.score, response.ping, response.url))
            pendingCount--
        }
    }

    /**
     * Each response is written to PingStorage as JSON under its node id, then the whole store is
     * reread into a new map that replaces VpnConfigStore.cacheMap, so n responses mean n rereads;
     * keys that do not parse as a Long are skipped.
     */
    fun saveResults() {
        val queueRef = pendingResults
        if (queueRef.value.isEmpty()) {
            return
        }

        while (true) {
            val pingResp = queueRef.value.poll() ?: break

            val nodeId = pingResp.nodeId.toString()
            val json = GsonUtils.toJson(pingResp)
            val prefs = PingStorage.spLazy.value as SPUtils
            prefs.put(nodeId, json)

            // 从存储中重新加载全部 ping 结果
            val cacheMap = ConcurrentHashMap<Long, RespPingData>()
            val all = prefs.all
            for ((key, value) in all) {
                val cached = GsonUtils.fromJson(value as String, RespPingData::class.java) as RespPingData
                val id = key.toLongOrNull()
                if (id != null) {
                    cacheMap[id] = cached
                }
            }
            VpnConfigStore.cacheMap = cacheMap
            VpnConfigStore.latestPingData.put(pingResp.nodeId, pingResp)
        }

    }


}
