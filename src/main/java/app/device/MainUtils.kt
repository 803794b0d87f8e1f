package app.device

import android.os.Handler
import android.os.Looper
import bestserver.TimeoutHandler
import java.util.TimerTask

/**
 * One PollingTimer tick: runs [callback] on the main thread; once [timeoutMs] has passed since the
 * timer started, stops the timer and calls [onTimeout].
 */
class MainUtils(
    private val callback: () -> Any?,
    private val timeoutMs: Long?,
    private val timer: PollingTimer,
    private val onTimeout: TimeoutHandler?,
) : TimerTask() {
    override fun run() {
        Handler(Looper.getMainLooper()).post { callback() }
        if (timeoutMs != null && System.currentTimeMillis() - timer.startTime >= timeoutMs) {
            timer.stop()
            onTimeout?.onTimeout()
        }
    }
}
