/*
 * Reacts to the full-screen events of an AdMob rewarded ad. On dismissal or a failed show it
 * clears the AdMob ad cached in RewardedAdManager, so the next load fetches a new ad. Only
 * dismissal tells the listener that the ad closed.
 */
package app.ads2

import app.logging.Logger2
import app.ui2.EarnTimeDialogCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdMobFullScreenCallback(val listener: app.ui2.EarnTimeDialogCallback) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // The cache is cleared before onAdClosed runs, so a load started from the listener does
        // not find the used ad.
        RewardedAdManager.rewardedAd = null
        listener.onAdClosed()
        Logger2.tag("demoAd").log("AdMob rewardedAd onAdDismissedFullScreenContent.")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        RewardedAdManager.rewardedAd = null
        Logger2.tag("demoAd").log("AdMob rewardedAd onAdFailedToShowFullScreenContent: ${adError.message}")
    }

    override fun onAdShowedFullScreenContent() {
        Logger2.tag("demoAd").log("AdMob rewardedAd onAdShowedFullScreenContent.")
    }
}
