/*
 * Receives the results of Yandex app-open and rewarded ad requests for one AdLoadParams and
 * updates the matching manager's cache and loading flag. Both listener interfaces share one
 * onAdFailedToLoad, so kind decides how a failure is handled: 0 takes the open-ad path, any other
 * value the rewarded path. Either way, a failure moves to the next network in the source order
 * while one remains.
 */
package app.ads.open

import app.ads2.RewardedAdManager
import com.google.android.gms.ads.LoadAdError
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import app.logging.Logger2
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork
import app.stats.AdStats

internal class YandexAdLoadErrorListener(private val params: AdLoadParams,
                                         /** 0=OpenAd, 其他=RewardedAd  */
        val kind: Int) :
    AppOpenAdLoadListener,
    RewardedAdLoadListener {

    override fun onAdLoaded(ad: AppOpenAd) {
        // As for AdMob: the ad is held and YANDEX becomes the source isAdReady checks.
        OpenAdManager.yandexAd = ad
        OpenAdManager.isLoading = false
        OpenAdManager.currentSource = AdNetwork.YANDEX
        AdStats.yandexCount++
        Logger2.channel("platoAd").log("✅ Yandex OpenAd onAdLoaded.")
        params.callback?.onLoadSuccess()
    }

    /**
     * Rewarded loads set no current source and add to no load count here.
     */
    override fun onAdLoaded(ad: RewardedAd) {
        RewardedAdManager.yandexRewardedAd = ad
        RewardedAdManager.loading = false
        Logger2.channel("platoAd").log("✅ Yandex RewardedAd onAdLoaded.")
        params.callback?.onLoadSuccess()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {

        if (kind == 0) {

            OpenAdManager.isLoading = false

            Logger2.channel("platoAd").log("❌ Yandex OpenAd onAdFailedToLoad: ${error.description}")
            if (params.sourceOrder.remaining.isNotEmpty()) {
                OpenAdManager.loadNextSource(params)
            } else {

                // Open ads report an exhausted source list as onLoadFail, not as a load error.
                params.callback?.onLoadFail()
            }


        } else {

            RewardedAdManager.loading = false
            Logger2.channel("platoAd").log("❌  Yandex RewardedAd onAdFailedToLoad: ${error.description}")
            if (params.sourceOrder.remaining.isNotEmpty()) {
                RewardedAdManager.loadNextSource(params)
            } else {
                // The final rewarded failure becomes an AdMob LoadAdError, so callers see one
                // error type. Yandex code 4 becomes 3 and other codes pass unchanged, and a null
                // ad unit id becomes an empty string.
                val code = if (error.code == 4) 3 else error.code
                val loadError = LoadAdError(
                    code,
                    error.description,
                    error.adUnitId ?: "",
                    null,
                    null
                )

                params.callback?.onAdLoadFailed(loadError)
            }


        }

    }
}
