package app.device

import bestserver.TimeoutHandler
import java.util.Timer
/**
 * Runs a task periodically on a Timer, guarded against starting twice.
 */
class PollingTimer {
    var timer: Timer? = null
    var isRunning = false
    var startTime: Long = 0

    /**
     * Starts the periodic task unless it is already running.
     *
     * @param intervalMs period between runs in ms
     */
    fun start(
        intervalMs: Long,
        timeoutMs: Long?,
        onTimeout: TimeoutHandler?,
        callback: () -> Any?
    ) {
        // A second start while running is ignored, even with a different interval; call stop
        // first.
        if (isRunning) return

        isRunning = true
        timer = Timer()
        startTime = System.currentTimeMillis()

        // Delay 0, so the first run happens immediately.
        timer?.schedule(MainUtils(callback, timeoutMs, this, onTimeout), 0L, intervalMs)
    }

    /**
     * Resets every field so start works again; without a prior start it only resets fields.
     */
    fun stop() {
        timer?.cancel()
        timer?.purge()
        timer = null
        isRunning = false
        startTime = 0
    }
}
