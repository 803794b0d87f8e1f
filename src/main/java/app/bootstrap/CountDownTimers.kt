/*
 * start cancels and forgets any timer under the key, then starts a new timer and stores it under
 * that key, so a later start or cancel replaces or stops it.
 */
package app.bootstrap

import android.os.CountDownTimer

/** Keeps at most one running [CountDownTimer] per key. */
class CountDownTimers(kind: Int) {

    @JvmField val timers: LinkedHashMap<String, CountDownTimer> = when (kind) {
        1 -> LinkedHashMap()
        else -> LinkedHashMap()
    }

    fun start(key: String, durationMs: Long,
              onTick: (Long) -> Unit, onFinish: () -> Unit): Unit {
        cancel(key)
        // A zero or negative duration only clears the old timer.
        if (durationMs <= 0) return
        val timer: CountDownTimer = TimedRemovalTimer(durationMs, onTick, this, key, onFinish)
        timer.start()
        timers[key] = timer
    }

    fun cancel(key: String) {
        timers.remove(key)?.cancel()
    }
}
