package ads

import app.ads.core.AdInitializer
import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread step of the ad start-up, run by BackgroundJobCoroutine. [kind] 2 follows the Yandex
 * SDK start at app start: later Yandex loads (AdInitializer) then run without starting it again.
 */
class AdsInitTask(private val kind: Int, private val arg: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind == 2) {
            AdInitializer.initialized = true
            Logger2.tag("platoAd").log("Yandex MobileAds started")
        }
        return arg
    }
}
