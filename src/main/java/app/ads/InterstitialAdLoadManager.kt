package app.ads

import android.app.Activity
import app.ads.core.AdLoadParams
import app.ads.core.AdOrder
import app.ads.core.AdPlacement
import app.device.VpnConfigStore
import app.logging.Logger2

/**
 * Asks for an interstitial for a placement, from the networks the interstitial policy names; a
 * policy naming none loads nothing.
 */
object InterstitialAdLoadManager {
    @JvmStatic
    fun loadAd(activity: Activity, placement: AdPlacement) {
        val order = AdOrder.of(VpnConfigStore.deviceInfo?.interstitial?.policyV2)
        Logger2.log("InterstitialAdLoadManager loadAd $placement order $order")
        if (order == null) return
        InterstitialAdManager.loadAdSync(AdLoadParams(activity, placement, null, AdOrder.sourceOrder(order)))
    }
}
