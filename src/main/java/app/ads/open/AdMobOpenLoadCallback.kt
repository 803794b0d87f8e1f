/*
 * Receives the result of one AdMob app-open ad request. On success it stores the ad in
 * OpenAdManager, marks AdMob as the current source and counts the load. On failure it clears the
 * loading flag and moves on through the source order.
 */
package app.ads.open

import app.stats.AdStats
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import app.logging.Logger2
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork

class AdMobOpenLoadCallback(private val params: AdLoadParams) :
    AppOpenAd.AppOpenAdLoadCallback() {


    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        OpenAdManager.isLoading = false

        Logger2.channel("platoAd").log("❌ AdMob OpenAd onAdFailedToLoad: ${loadAdError.message}")
        // A non-empty remaining list means another network is queued, so the caller hears of the
        // error only after every source has failed.
        if (params.sourceOrder.remaining.isNotEmpty()) {
            OpenAdManager.loadNextSource(params)
        } else {
            params.callback?.onAdLoadFailed(loadAdError)
        }

    }

    override fun onAdLoaded(ad: AppOpenAd) {
        OpenAdManager.admobAd = ad
        OpenAdManager.isLoading = false

        Date().time
        Logger2.channel("platoAd").log("✅ AdMob OpenAd onAdLoaded.")

        // 更新当前广告源
        OpenAdManager.currentSource = AdNetwork.ADMOB

        AdStats.admobCount++

        params.callback?.onLoadSuccess();
    }

}
