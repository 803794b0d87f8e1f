/*
 * Decides whether an app-open ad may load for a placement, picks the order of networks for it, and
 * gates showing it. loadByPolicy reads the splash settings from VpnConfigStore and checks the
 * placement against the adVpn policy. It then maps policyV2 and the placement to an AdOrder, caps
 * the first network by its count in AdStats, and hands an AdSourceOrder to OpenAdManager.
 * showOpenAd uses OpenAdManager's cached ad and current source, so it depends on an earlier
 * successful load. Each path that skips showing still calls onAdCompleted so the caller can go on.
 */
package app.ads.open

import app.stats.AdStats
import app.device.UserSession
import app.device.VpnConfigStore
import app.ads.FullScreenAdCallback
import app.transport.AdEventCallbackAdapter
import android.app.Activity
import app.logging.Logger2
import app.ads.core.AdSourceOrder
import app.ads.core.AdOrder
import app.ads.core.AdEventCallback
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork
import app.ads.core.AdPlacement

object OpenAdLoadPolicy {

    /**
     * policyV2 values in this set force the adVpn policy to 1, so only COLD_START and
     * VPN_CONNECTED may load.
     */
    private val policyIds = setOf(3, 14)

    private fun getAdPolicyVersion(): Int? {
        val policyV2 = VpnConfigStore.deviceInfo?.splash?.policyV2
        Logger2.channel("platoAd").log("OpenAd 广告加载策略号：" + policyV2)
        return policyV2
    }

    /**
     * Trial or premium users get onLoadFail at once. Otherwise the request must pass a placement
     * check and then an order lookup, and each of these ends in onLoadFail when it fails.
     */
    fun loadByPolicy(scene:AdPlacement, params: AdLoadParams) {
        val callback = params.callback
        if (UserSession.isTrialOrPremium()) {
            callback?.onLoadFail()
            return
        } else {
            val policyV2 = getAdPolicyVersion()

            val splash = VpnConfigStore.deviceInfo?.splash
            // Missing splash config or a missing adVpn value both default to policy 1.
            var policy = splash?.adVpn ?: 1
            if (policyV2 != null && policyIds.contains(policyV2)) {
                policy = 1
            }

            // Policies 0 and 1 behave the same. Policy 2 swaps VPN_CONNECTED for RETURN_FOREGROUND
            // and AFTER_SHOW_AD, and any other value blocks loading. Example: adVpn 2 with
            // policyV2 3 becomes policy 1, so RETURN_FOREGROUND is refused.
            val canLoad = when (policy) {
                0 -> scene == AdPlacement.COLD_START || scene == AdPlacement.VPN_CONNECTED

                1 -> scene == AdPlacement.COLD_START || scene == AdPlacement.VPN_CONNECTED

                2 -> scene == AdPlacement.COLD_START || scene == AdPlacement.RETURN_FOREGROUND || scene == AdPlacement.AFTER_SHOW_AD

                else -> {
                    false
                }
            }

            if (!canLoad) {
                callback?.onLoadFail()
                return
            }

            // Orders 15 to 18 depend on the placement and give null for COLD_START and
            // VPN_CONNECTED. An unknown or null policyV2 also gives null, which ends in
            // onLoadFail. The branch for 3 has only an else, so every placement gets ADMOB_ONLY.
            val result = when (policyV2) {
                2 ->
                    AdOrder.ADMOB_ONLY

                11 ->
                    AdOrder.YANDEX_ONLY

                12 ->
                    AdOrder.YANDEX_FIRST

                13 ->
                    AdOrder.ADMOB_FIRST


                3 -> when (scene) {

                    else -> AdOrder.ADMOB_ONLY
                }

                14 ->
                    AdOrder.YANDEX_ONLY

                15 -> when (scene) {
                    AdPlacement.RETURN_FOREGROUND -> AdOrder.YANDEX_ONLY
                    AdPlacement.AFTER_SHOW_AD -> AdOrder.YANDEX_FIRST
                    else -> null
                }

                16 -> when (scene) {
                    AdPlacement.RETURN_FOREGROUND -> AdOrder.YANDEX_ONLY
                    AdPlacement.AFTER_SHOW_AD -> AdOrder.ADMOB_FIRST
                    else -> null
                }

                17 -> when (scene) {
                    AdPlacement.RETURN_FOREGROUND -> AdOrder.ADMOB_ONLY
                    AdPlacement.AFTER_SHOW_AD -> AdOrder.ADMOB_FIRST
                    else -> null
                }

                18 -> when (scene) {
                    AdPlacement.RETURN_FOREGROUND -> AdOrder.ADMOB_ONLY
                    AdPlacement.AFTER_SHOW_AD -> AdOrder.YANDEX_FIRST
                    else -> null
                }

                else -> null
            }

            // With no configured cap the value is -1, so any non-negative count fails the checks
            // below and nothing loads.
            val maxLoadCount = splash?.maxLoadCount ?: -1


            if (result == null) {
                callback?.onLoadFail()
                return
            } else {
                // Each branch checks only the count of the first network. When that cap is reached
                // no load starts and no callback is called.
                when (result) {
                    AdOrder.ADMOB_ONLY -> {
                        if (AdStats.admobCount < maxLoadCount) {
                            params.sourceOrder = AdSourceOrder(AdNetwork.ADMOB)
                            OpenAdManager.loadCurrent(params)
                        }
                    }

                    AdOrder.YANDEX_ONLY -> {
                        if (AdStats.yandexCount < maxLoadCount) {
                            params.sourceOrder = AdSourceOrder(AdNetwork.YANDEX)
                            OpenAdManager.loadCurrent(params)
                        }
                    }

                    AdOrder.ADMOB_FIRST -> {
                        if (AdStats.admobCount < maxLoadCount) {
                            // The first network is tried now; the list holds fallbacks that
                            // loadNextSource takes in order after a failure.
                            params.sourceOrder = AdSourceOrder(AdNetwork.ADMOB, listOf(AdNetwork.YANDEX))
                            OpenAdManager.loadCurrent(params)
                        }
                    }

                    AdOrder.YANDEX_FIRST -> {
                        if (AdStats.yandexCount < maxLoadCount) {
                            params.sourceOrder = AdSourceOrder(AdNetwork.YANDEX, listOf(AdNetwork.ADMOB))
                            OpenAdManager.loadCurrent(params)
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    fun showOpenAd(
        activity: Activity, onShowAdCompleteListener: AdEventCallback
    ) {

        if (UserSession.isTrialOrPremium()) {
            onShowAdCompleteListener.onAdCompleted()
            return
        }

        // Showing goes ahead only while VpnConfigStore.isFirstRun is true; otherwise the caller is
        // told the ad is done.
        if(!VpnConfigStore.isFirstRun){
            onShowAdCompleteListener.onAdCompleted()
            return
        }
        // An ad already on screen, or no loaded ad for the current source, also completes at once.
        if (OpenAdManager.isShowing) {

            onShowAdCompleteListener.onAdCompleted()
            return
        }

        if (!OpenAdManager.isAdReady()) {
            onShowAdCompleteListener.onAdCompleted()
            return
        }

        when (OpenAdManager.currentSource) {
            AdNetwork.ADMOB -> {
                // The callback is attached before show so it is in place for the ad's events.
                // isShowing is set before show so a repeated call returns early.
                OpenAdManager.admobAd?.fullScreenContentCallback =
                    FullScreenAdCallback( activity, onShowAdCompleteListener,1)
                Logger2.log("AdMob OpenAd show")
                OpenAdManager.isShowing = true
                OpenAdManager.admobAd?.show(activity)

            }

            AdNetwork.YANDEX -> {
                // Yandex ads take their own event listener adapter instead of an AdMob content
                // callback.
                OpenAdManager.yandexAd?.setAdEventListener(
                    AdEventCallbackAdapter(12, activity, onShowAdCompleteListener)
                )
                Logger2.log("Yandex OpenAd show")
                OpenAdManager.isShowing = true
                OpenAdManager.yandexAd?.show(activity)
            }


            else -> {
                onShowAdCompleteListener.onAdCompleted()
            }
        }
    }
}
