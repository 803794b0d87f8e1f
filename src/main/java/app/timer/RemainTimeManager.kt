/*
 * Tracks the user's remaining time, stored in preferences under "remaining_time" and, while a
 * countdown runs, derived from a deadline on the elapsedRealtime clock. Starting, syncing and
 * cancelling the countdown all run on the main thread, and each save posts the value to
 * remainTimeLiveData.
 */
package app.timer

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import app.device.UserSession
import logging.Logger2
import app.storage.AppCacheStore
import app.ui.ActionRunner
import app.vpn.ModuleProvider

object RemainTimeManager {
    var isCountingDown: Boolean = false
    @JvmField var countDownTimer: CountDownTimer? = null
    var deadline: Long = 0
    var moduleProvider: ModuleProvider? = null

    val mainHandler = Handler(Looper.getMainLooper())

    val remainTimeLiveData = MutableLiveData<Long>()
    val remainTimeData = remainTimeLiveData

    // The countdown's other names (ActionRunner kind 1).
    var isRunning: Boolean
        get() = isCountingDown
        set(value) { isCountingDown = value }
    var endTime: Long
        get() = deadline
        set(value) { deadline = value }
    fun updateRemainTime(millis: Long) = saveRemainTime(millis)
    fun loadRemainTime(): Long = getRemainTime()

    /** Run when the remaining time runs out; ConnectionManager stops the VPN with it. */
    var observer: (() -> Unit)? = null
    fun setListener(listener: () -> Unit) {
        observer = listener
    }

    /**
     * A negative stored value counts as zero: -1 plus 60000 gives 60000; 30000 plus 60000 gives
     * 90000.
     */
    fun addRemainTime(delta: Long) {
        val current = getRemainTime()
        val next = current.coerceAtLeast(0L) + delta
        saveRemainTime(next)
        if (isCountingDown) {
            syncRemainTime(next)
        }
    }

    /**
     * A stored -1 comes back as is. Otherwise, during a countdown with deadline 100000 and
     * elapsedRealtime 40000, the result is 60000, and 0 once the deadline passes.
     */
    @JvmStatic fun getRemainTime(): Long {
        val prefs = AppCacheStore.getPrefs()
        val stored = prefs.getLong("remaining_time")
        if (stored == -1L) return -1L
        if (isCountingDown && deadline > 0) {
            val remaining = deadline - SystemClock.elapsedRealtime()
            return if (remaining < 0) 0 else remaining
        }
        return stored
    }

    /**
     * A posted block runs after the call returns, so callers' try blocks catch only failures from
     * inline runs.
     */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    fun syncRemainTime(millis: Long) {
        if (UserSession.isTrialOrPremium()) {
            return
        }
        try {
            runOnMainThread { ActionRunner(millis, 1).invoke() }
        } catch (e: Exception) {
            Logger2.log("RemainTimeManager ${e.message}")
        }
    }

    /** Starts the countdown from [millis], or from the stored time when null (the counterpart of cancelRemainTime). */
    fun startRemainTime(millis: Long?) = runOnMainThread { ActionRunner(millis, 1).invoke() }

    /**
     * Afterwards getRemainTime falls back to the stored value.
     */
    fun cancelRemainTime() {
        try {
            runOnMainThread {
                isCountingDown = false
                countDownTimer?.cancel()
                countDownTimer = null
                deadline = 0L
            }
        } catch (e: Exception) {
            Logger2.log("RemainTimeManager cancel ${e.message}")
        }
    }

    /**
     * Storage keeps the sign but observers see no negative value: saving -1 posts 0.
     */
    @JvmStatic fun saveRemainTime(millis: Long) {
        AppCacheStore.getPrefs().putLong(millis, "remaining_time")
        remainTimeLiveData.postValue(millis.coerceAtLeast(0L))
    }
}
