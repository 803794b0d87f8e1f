package policy

import app.device.VpnConfigStore

/** The rule for the interstitial offered when a free user with time left connects. */
object AdPolicy {
    /**
     * The ad is left out while interstitials are off for this device or the last one showed less
     * than the interstitial's showInterval ago.
     */
    fun shouldSkipAd(): Boolean = !VpnConfigStore.canShowInterstitialAd()
}
