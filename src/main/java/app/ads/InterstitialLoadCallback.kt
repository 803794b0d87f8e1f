/*
 * Receives the result of an AdMob interstitial load and records it in InterstitialAdManager,
 * clearing isLoading either way. On failure it moves to the next network in params.sourceOrder
 * while any remain, and reports the error only when none are left.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.logging.Logger2
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork

class InterstitialLoadCallback(private val params: AdLoadParams) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Handle the error
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.isLoading = false
        val errorMessage = "domain: ${adError.domain}, code: ${adError.code}, " +
                "message: ${adError.message}"
        Logger2.tag("exampleAd").log("❌ AdMob InterstitialAd onAdFailedToLoad: $errorMessage")

        // Once the remaining list is empty, the error from this last source is what the caller
        // sees.
        if (params.sourceOrder.remaining.isNotEmpty()) {
            InterstitialAdManager.loadNextSource(params)
        } else {
            params.callback?.onAdLoadFailed(adError)
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        Logger2.tag("exampleAd").log("✅ AdMob InterstitialAd onAdLoaded.")
        InterstitialAdManager.interstitialAd = ad
        InterstitialAdManager.isLoading = false
        AdNetwork.ADMOB
        params.callback?.onLoadSuccess()
    }
}
