package com.talrotec.vpn.plato

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import anr.AnrWatchdog
import com.blankj.utilcode.util.Utils

/**
 * The app's process: sets up the shared helpers, then starts the ANR watchdog.
 */
class TalroTecApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AnrWatchdog().apply {
            anrListener = anr.AnrListener { error ->
                // The report must never throw out of the watchdog thread.
                runCatching {
                    android.util.Log.e("ANR", "ANR May be happend init=$initState status=$status", error)
                }
            }
            // Reports once the main thread has been stuck for 5 s.
            timeoutPolicy = anr.TimeoutPolicy { elapsed -> 5 * 1000L - elapsed }
            isDaemon = true
        }.start()
        initState = true
    }

    companion object {
        /** True once onCreate has set the process up. */
        @JvmStatic
        var initState: Boolean = false

        /** The process's lifecycle state (foreground when at least STARTED). */
        @JvmStatic
        val status: String
            get() = ProcessLifecycleOwner.get().lifecycle.currentState.name
    }
}
