package app.ads

import app.ads.core.ConsentManager
import app.ads2.RewardedAdManager
import app.logging.Logger2
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Told when consent gathering ends; [kind] 0 is the interstitial, 1 the open ad, 2 the rewarded ad.
 * Once ads may be requested, that ad's request flag is raised.
 */
class ConsentCallbackAdapter(private val consentManager: ConsentManager, private val kind: Int) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        val canRequestAds = consentManager.consentInformation.canRequestAds()
        Logger2.channel("platoAd").log("consent $kind done: canRequestAds=$canRequestAds error=${error?.message}")
        if (!canRequestAds) return
        when (kind) {
            0 -> InterstitialAdManager.loadingFlag.set(true)
            2 -> RewardedAdManager.canRequest.set(true)
        }
    }
}
