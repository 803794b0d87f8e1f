package app.error

import app.logging.Logger2
import com.google.android.gms.ads.LoadAdError

/** Records why an ad did not load. */
object AdErrorReporter {
    @JvmStatic
    fun report(error: LoadAdError, isOpenAd: Boolean) {
        Logger2.channel("platoAd").warn("ad load failed (open=$isOpenAd): code ${error.code}, domain ${error.domain}, ${error.message}")
    }
}
