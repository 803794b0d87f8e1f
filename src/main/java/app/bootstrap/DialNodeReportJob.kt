/*
 * Wraps each item in a dial_node_connect event stamped with the current time in seconds, then
 * either uploads the batch right away or stores it in the batch cache for later. It uploads only
 * when no upload is marked as running and the realtime report request is not in flight, and that
 * check and the choice are made while holding EventReportState.lock.
 */
package app.bootstrap

import api.RequestTracker
import app.storage.EventBatchCache
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import app.device.VpnConfigStore
import report.EventReportState

/**
 * 线路打点
 */
class DialNodeReportJob constructor(
    val itemDataList: List<RealtimeDialNodeReqData.DialNodeEvent.EventItemData>,
) {
    fun report() {
        val eventName = "dial_node_connect"
        val dialNodeEvents = itemDataList.map { itemData ->
            RealtimeDialNodeReqData.DialNodeEvent(
                itemData,
                eventName,
                VpnConfigStore.getCurrentTimeSeconds(),
            )
        }
        if (eventName == "dial_node_connect") {
            synchronized(EventReportState.lock) {
                if (!EventReportState.isUploading && !RequestTracker.isRequesting("api/v1/realtime_event/report")) {
                    EventBatchCache.upload(dialNodeEvents)
                } else {
                    // An empty list is never stored. The upload branch, by contrast, is handed the
                    // list even when it is empty.
                    if (dialNodeEvents.isNotEmpty()) {
                        val all = EventBatchCache.getSp().getAll()
                        // nextKey derives the new key from all the entries currently stored, and
                        // the batch is kept there as one JSON string.
                        EventBatchCache.getSp().put(EventBatchCache.nextKey(all), GsonUtils.toJson(dialNodeEvents))
                    }
                }
            }
        }
    }
}
