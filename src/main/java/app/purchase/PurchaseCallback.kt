/*
 * Reports a Yandex interstitial load result to InterstitialAdManager and the caller: a loaded ad
 * is stored on the manager, and a failed one tries the next ad source or ends the load.
 */
package app.purchase

import app.ads.InterstitialAdManager
import app.ads.core.AdLoadParams
import app.logging.Logger2
import com.google.android.gms.ads.LoadAdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener

/**
 * Handles the Yandex interstitial load result, as InterstitialLoadCallback does for AdMob.
 */
class PurchaseCallback(private val params: AdLoadParams) : InterstitialAdLoadListener {
    override fun onAdLoaded(ad: InterstitialAd) {
        Logger2.tag("exampleAd").log("✅ Yandex InterstitialAd onAdLoaded.")
        InterstitialAdManager.yandexInterstitialAd = ad
        InterstitialAdManager.isLoading = false
        params.callback?.onLoadSuccess()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // Cleared on both outcomes, before loadNextSource may start another load.
        InterstitialAdManager.isLoading = false
        Logger2.tag("exampleAd").log("❌ Yandex InterstitialAd onAdFailedToLoad: ${error.description}")
        if (params.sourceOrder.remaining.isNotEmpty()) {
            InterstitialAdManager.loadNextSource(params)
        } else {
            // The callback takes an AdMob LoadAdError, so the Yandex code, description and ad unit
            // id (empty when null) are copied into one.
            params.callback?.onAdLoadFailed(LoadAdError(error.code, error.description, error.adUnitId ?: "", null, null))
        }
    }
}
