package app.ads.core

import android.app.Activity
import com.yandex.mobile.ads.common.MobileAds

/** Starts the Yandex ads SDK once, then runs the load that waited for it. */
object AdInitializer {
    /** True once the Yandex SDK was started (here or at app start, AdsInitTask 2). */
    var initialized = false

    fun initialize(activity: Activity, task: () -> Unit) {
        if (initialized) {
            task()
            return
        }
        MobileAds.initialize(activity.applicationContext) {
            initialized = true
            task()
        }
    }
}
