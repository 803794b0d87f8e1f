/*
 * Receives the result of an AdMob rewarded-ad load. Success stores the ad in RewardedAdManager,
 * clears its loading flag and reports success. Failure clears both, then moves on to the next
 * network left in the params' source order, or reports the error when none is left.
 */
package app.ads2

import app.ads.core.AdLoadParams
import app.logging.Logger2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdMobRewardedLoadCallback(val params: AdLoadParams) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        RewardedAdManager.rewardedAd = ad
        // Both outcomes reset loading; if it stayed true, every later loadAd call would return at
        // its first check.
        RewardedAdManager.loading = false
        Logger2.tag("demoAd").log("✅ AdMob RewardedAd onAdLoaded.")
        params.callback?.onLoadSuccess()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        RewardedAdManager.rewardedAd = null
        RewardedAdManager.loading = false
        Logger2.tag("demoAd").log("❌ AdMob RewardedAd onAdFailedToLoad: ${error.message}")

        // 检查是否有更多源
        if (params.sourceOrder.remaining.isNotEmpty()) {
            // The load callback only learns of the failure once every network in the order has
            // failed.
            RewardedAdManager.loadNextSource(params)
        } else {
            // 回调错误
            params.callback?.onAdLoadFailed(error)
        }
    }
}
