package app.stats

import app.bootstrap.DialNodeReportJob
import app.vpn.AttemptResult
import app.vpn.ConnectionInfo
import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import logging.Logger2

/**
 * Reports the connect attempts of ProtocolRetryCoroutine: each finished attempt is a dial-node event
 * of the realtime report (DialNodeReportJob); the progress of the whole connect goes to the log.
 */
class StatisticsReporter {

    fun reportAttemptStarted(target: ConnectionInfo, first: Boolean, startMs: Long) {
        Logger2.tag(TAG).info("attempt started node=%s first=%s after=%dms", target, first, System.currentTimeMillis() - startMs)
    }

    /** resultType: 1 connected, 2 failed, 3 cancelled. */
    fun reportAttempt(result: AttemptResult) {
        DialNodeReportJob(
            listOf(RealtimeDialNodeReqData.DialNodeEvent.EventItemData(result.durationMs, result.nodeId, result.resultType))
        ).report()
    }

    fun reportConnected(target: ConnectionInfo, startMs: Long) {
        Logger2.tag(TAG).info("connected node=%s in %dms", target, System.currentTimeMillis() - startMs)
    }

    fun reportNodeFailed(target: ConnectionInfo) {
        Logger2.tag(TAG).warn("node failed %s", target)
    }

    fun reportCancelled(startMs: Long, attempted: List<ConnectionInfo>) {
        Logger2.tag(TAG).info("connect cancelled after %dms, %d nodes tried", System.currentTimeMillis() - startMs, attempted.size)
    }

    fun reportAllFailed(startMs: Long, attempted: List<ConnectionInfo>) {
        Logger2.tag(TAG).warn("all %d nodes failed in %dms", attempted.size, System.currentTimeMillis() - startMs)
    }

    private companion object {
        const val TAG = "StatisticsReporter"
    }
}
