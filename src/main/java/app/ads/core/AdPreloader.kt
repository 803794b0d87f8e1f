package app.ads.core

import android.app.Activity

/** Runs an AdMob load on the main thread. */
object AdPreloader {
    fun preload(activity: Activity, task: () -> Unit) {
        activity.runOnUiThread(task)
    }
}
