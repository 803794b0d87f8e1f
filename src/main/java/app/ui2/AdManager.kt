package app.ui2

import app.ads.core.AdPlacement

/**
 * What the home tab asks of its host activity (MainActivity) about ads: loading them when the VPN
 * state allows, and the results of ads shown elsewhere.
 */
interface AdManager {
    fun loadOpenAd()
    fun loadBannerAd()
    fun onlyLoadRewardedAd()
    fun loadInterstitialAd(placement: AdPlacement)
    fun onShowInterstitialAdResult(code: Int)
    fun onShowRewardedAdResult()
}
