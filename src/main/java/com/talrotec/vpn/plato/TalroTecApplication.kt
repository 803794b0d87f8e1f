package com.talrotec.vpn.plato

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.background.BackgroundJobCoroutine
import app.callbacks.AdLifecycleObserver
import kotlinx.coroutines.launch
import anr.AnrListener
import anr.AnrWatchdog
import anr.TimeoutPolicy
import app.locale.LanguageHelper
import com.blankj.utilcode.util.Utils
import logging.Logger2
import timber.log.Timber

/**
 * The app's process: sets up the shared helpers, starts the ANR watchdog, follows the app's
 * lifecycle for the open ad and starts the analytics ids and the ads SDK.
 */
class TalroTecApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        AnrWatchdog().apply {
            anrListener = AnrListener { error ->
                // Logging must never throw out of the watchdog thread.
                try {
                    Logger2.logMessage("ANR May be happend=" + LanguageHelper.getState(applicationContext))
                    Logger2.logException(error!!)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // Reports once the main thread has been stuck for 5 s.
            timeoutPolicy = TimeoutPolicy { elapsed -> 5 * 1000L - elapsed }
            isDaemon = true
        }.start()
        // The open ad on cold start and on return to the foreground follows every activity and
        // the process's own lifecycle.
        AdLifecycleObserver().also {
            registerActivityLifecycleCallbacks(it)
            ProcessLifecycleOwner.get().lifecycle.addObserver(it)
        }
        // Job 0 sets the analytics user ids; any other job number starts the Yandex ads SDK.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            BackgroundJobCoroutine(0, this@TalroTecApplication).run()
            BackgroundJobCoroutine(JOB_ADS_INIT, applicationContext).run()
        }
        initState = true
    }

    companion object {
        private const val JOB_ADS_INIT = 8

        /** True once onCreate has set the process up. */
        @JvmStatic
        var initState: Boolean = false

        /** The process's lifecycle state (foreground when at least STARTED). */
        @JvmStatic
        val status: String
            get() = ProcessLifecycleOwner.get().lifecycle.currentState.name
    }
}
