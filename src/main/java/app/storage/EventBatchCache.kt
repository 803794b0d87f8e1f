/*
 * Queues dial-node events as JSON batches in the "eventBatchCache" SPUtils file, keyed by
 * millisecond timestamps, and uploads them. appendToBatch fills the newest batch or starts a new
 * one; upload merges new events into the oldest batch and sends them on an IO coroutine along with
 * that batch's key.
 */
package app.storage

import analytics.CacheState
import app.api.CacheClearCoroutine
import app.request.RequestTracker
import com.blankj.utilcode.util.GsonUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData

object EventBatchCache {
  val prefs = lazy { SPUtils.getInstance("eventBatchCache") }
  
  /**
   * SupervisorJob keeps one failed upload from cancelling the scope for later ones.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  fun getPrefs(): SPUtils = prefs.value
  fun getSp(): SPUtils = prefs.value
  fun nextKey(keys: Map<String, *>) = uniqueTimestampKey(keys)

  /**
   * Sends [events] with the oldest cached batch; the batch's entry is removed once the send succeeds.
   * CacheState.flag stays set until then.
   */
  fun upload(events: List<RealtimeDialNodeReqData.DialNodeEvent>) {
    val oldest = getOldestBatch()
    // New events are added after the cached batch's events, so older events come first; with no
    // batch and no new events it returns before sending.
    val all = (oldest?.second ?: mutableListOf()).apply { addAll(events) }
    if (all.isEmpty()) return
    val key = Ref.ObjectRef<String?>().apply { element = oldest?.first }
    val json = GsonUtils.toJson(RealtimeDialNodeReqData(all))
    CacheState.flag = true
    scope.launch {
      RequestTracker.start("api/v1/realtime_event/report")
      // RequestTracker.finish sits in finally, so it runs even if the request throws.
      try { CacheClearCoroutine(key, json.toRequestBody("application/json; charset=UTF-8".toMediaType())).run() }
      finally { RequestTracker.finish("api/v1/realtime_event/report") }
    }
  }
  fun uniqueTimestampKey(keys: Map<String, *>): String {
    var t = System.currentTimeMillis()
    // Bumps the millisecond value until the key is free: if 1700 and 1701 exist, the key is 1702.
    while (keys.containsKey(t.toString())) {
      t += 1
    }
    return t.toString()
  }

  // 读取最旧一批
  fun getOldestBatch(): Pair<String, MutableList<RealtimeDialNodeReqData.DialNodeEvent>>? {
    val entries = getPrefs().all
    // Keys that aren't numbers count as -1, so they are picked as oldest; a non-String value makes
    // the cast below throw.
    val oldest = entries.entries
      .minByOrNull { (it.key.toLongOrNull() ?: -1L) }
      ?: return null
    val json = oldest.value as String
    val events = GsonUtils.fromJson<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>(json, RealtimeDialNodeEventsType().type)
    return oldest.key to events
  }
  
  // 追加到最新一批（长度小于50则插入最新批次；否则新建）
  fun appendToBatch(dataList:ArrayList<Any>) {
    if (dataList.isEmpty()) return
    val events = ArrayList<Any>()
    val prefs = getPrefs()
    val entries = prefs.all
    val latest = entries.entries.maxByOrNull { (it.key.toLongOrNull() ?: -1L) }
    val key = if (latest != null) {
      val value = latest.value as String

      val existed = GsonUtils.fromJson<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>(value, PendingDialNodeEventsType().type)
      // Only the stored size is checked, so 49 stored events plus 10 new ones are written as one
      // batch of 59.
      if (existed.size < 50) {
        events.addAll(existed)
        latest.key
      } else {
        uniqueTimestampKey(entries)
      }
    } else {
      uniqueTimestampKey(entries)
    }
    events.addAll(dataList)
    prefs.put(key, GsonUtils.toJson(events))
  }
}
