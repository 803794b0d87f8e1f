/*
 * Reacts to AdMob full-screen events for three kinds of ad, chosen by type: interstitials, open
 * ads and a mediation interstitial adapter. The activity and callback are stored as Any and cast
 * back in each handler according to type, so the constructor used decides which casts hold. For
 * interstitials and open ads it clears shared manager state on dismissal or show failure and then
 * notifies the AdEventCallback. After a dismissal it also starts a fresh load. Mediation events
 * are forwarded to the MediationInterstitialListener.
 */
package app.ads

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.ads.open.OpenAdLoadPolicy
import app.ads.open.OpenAdManager
import app.util.CallbackHub
import app.ads.core.AdPlacement
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import app.logging.Logger2
import app.ads.core.AdEventCallback
import app.ads.core.AdLoadParams

class FullScreenAdCallback : FullScreenContentCallback {
    private val type: Int // 0:Interstitial, 1:Open, 2:Mediation interstitial

    private val activity: Any
    private val callback: Any

    // Interstitial or open ad
    constructor(activity: Activity, callback: AdEventCallback, type: Int) {
        this.type = type
        this.activity = activity
        this.callback = callback
    }

    // Mediation adapter
    constructor(activity: AbstractAdViewAdapter, callback: MediationInterstitialListener) {
        // The mediation constructor sets type to 2 itself, so callers cannot choose it.
        this.type = 2
        this.activity = activity
        this.callback = callback
    }

    override fun onAdDismissedFullScreenContent() {
        // Called when full screen content is dismissed.
        when (type) {
            0 -> {
                // A shown AdMob full-screen ad is single use, so the stored one is dropped before
                // a new AFTER_SHOW_AD load starts; the caller is notified last.
                InterstitialAdManager.interstitialAd = null
                Logger2.tag("exampleAd").log("AdMob Interstitial onAdDismissedFullScreenContent.")

                InterstitialAdLoadManager.loadAd(
                    activity as FragmentActivity,
                    AdPlacement.AFTER_SHOW_AD,
                )
                (callback as AdEventCallback).onAdDismissed()
            }

            1 -> {
                OpenAdManager.admobAd = null
                OpenAdManager.isShowing = false
                Logger2.tag("exampleAd").log("AdMob OpenAd onAdDismissedFullScreenContent.")
                // The reload goes through OpenAdLoadPolicy with a new AdLoadParams built from the
                // same activity, not through this callback.
                OpenAdLoadPolicy.loadByPolicy(
                    AdPlacement.AFTER_SHOW_AD,
                    AdLoadParams(
                        activity as Activity,
                        AdPlacement.AFTER_SHOW_AD,
                        CallbackHub(24),
                    ),
                )
                (callback as AdEventCallback).onAdDismissed()
            }

            else -> {
                (callback as MediationInterstitialListener).onAdClosed(
                    activity as AbstractAdViewAdapter,
                )
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        when (type) {
            0 -> {
                Logger2
                    .tag("exampleAd")
                    .log("AdMob  Interstitial onAdFailedToShowFullScreenContent: ${adError.message}")

                // Unlike dismissal, a failed show clears the ad but starts no reload.
                InterstitialAdManager.interstitialAd = null
                (callback as AdEventCallback).onAdDismissed()
            }

            1 -> {
                // Both fields are reset as on dismissal, before onAdDismissed runs.
                OpenAdManager.admobAd = null
                OpenAdManager.isShowing = false
                Logger2.tag("exampleAd").log(
                    "AdMob OpenAd onAdFailedToShowFullScreenContent: " +
                            " code: ${adError.code}" +
                            " message : ${adError.message}",
                )
                (callback as AdEventCallback).onAdDismissed()
            }

            else -> {
                // Only the base class method runs here, and the mediation listener receives no
                // call for this event.
                super.onAdFailedToShowFullScreenContent(adError)
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        when (type) {
            0 -> {
                Logger2.tag("exampleAd").log("AdMob Interstitial onAdShowedFullScreenContent.")
            }

            1 -> {
                Logger2.tag("exampleAd").log("AdMob OpenAd onAdShowedFullScreenContent.")
            }

            else -> {
                (callback as MediationInterstitialListener).onAdOpened(
                    activity as AbstractAdViewAdapter,
                )
            }
        }
    }
}
