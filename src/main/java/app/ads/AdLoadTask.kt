/*
 * Starts one ad load request when the task is invoked as a plain function, and caseIndex picks
 * which request. Cases 0 and 1 load an interstitial from Yandex or AdMob. Cases 2 and 3 load an
 * open ad, each guarded by a per-network load count. Cases 4 to 7 hand rewarded loading to
 * RewardedAdManager with a source order, 8 loads a Yandex rewarded ad, and every other index loads
 * an AdMob rewarded ad. Unit ids and limits come from VpnConfigStore.deviceInfo, and a missing id
 * or an exceeded limit ends in params.callback?.onLoadFail() with no request made.
 */
package app.ads

import app.stats.AdStats
import app.ads.open.AdMobOpenLoadCallback
import app.ads.open.OpenAdManager
import app.ads.open.YandexAdLoadErrorListener
import app.ads2.AdMobRewardedLoadCallback
import app.ads2.RewardedAdManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import app.purchase.PurchaseCallback
import app.logging.Logger2
import app.ads.core.AdSourceOrder
import app.device.VpnConfigStore
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork

/**
 * Holds the request parameters and a selector. The same params object is handed to each load
 * listener, so later callbacks see any sourceOrder written here.
 */
class AdLoadTask(
    private val params: AdLoadParams,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val interstitial = VpnConfigStore.deviceInfo?.interstitial
                val yandexId = interstitial?.yandexUnitId
                // isNullOrEmpty covers both an absent config chain and an empty id, and in either
                // case no loader is created.
                if (!yandexId.isNullOrEmpty()) {
                    // start yandex InterstitialAd
                    val adRequestConfiguration: AdRequestConfiguration =
                        AdRequestConfiguration.Builder(yandexId).build()

                    // Yandex loaders take the application context, while the AdMob load calls
                    // below take the activity itself.
                    val interstitialLoader = InterstitialAdLoader(params.activity.application).apply {
                        setAdLoadListener(PurchaseCallback(params))
                    }
                    // The flag is raised before loadAd, so it is already true while the request is
                    // in flight; the load listener is what lowers it again.
                    InterstitialAdManager.isLoading = true
                    interstitialLoader.loadAd(adRequestConfiguration)
                    Logger2.tag("exampleAd").log("🚀 Yandex InterstitialAd start load")
                } else {
                    Logger2.tag("exampleAd").log("Yandex InterstitialAd id 获取失败")
                    params.callback?.onLoadFail()
                }
            }

            1 -> {
                val interstitial = VpnConfigStore.deviceInfo?.interstitial
                val admobId = interstitial?.unitId
                if (!admobId.isNullOrEmpty()) {
                    // start admob InterstitialAd
                    InterstitialAdManager.isLoading = true
                    // The result arrives in InterstitialLoadCallback, which stores the ad, clears
                    // isLoading, and either moves to the next source or reports failure.
                    InterstitialAd.load(
                        params.activity,
                        admobId,
                        AdRequest.Builder().build(),
                        InterstitialLoadCallback(params),
                    )

                    Logger2.tag("exampleAd").log("🚀 AdMob InterstitialAd start load")
                } else {
                    Logger2.tag("exampleAd").log("Admob InterstitialAd id 获取失败")
                    params.callback?.onLoadFail()
                }
            }

            2 -> {
                val callback = params.callback
                val yandexId = VpnConfigStore.deviceInfo?.splash?.yandexUnitId
                if (!yandexId.isNullOrEmpty()) {
                    val maxLoadCount = AdStats.yandexCount
                    // Without a splash config or limit the bound falls back to -1, so any
                    // non-negative count fails the check below.
                    val maxLoadTime = VpnConfigStore.deviceInfo?.splash?.maxLoadCount ?: -1

                    // Loads only while the Yandex count stays below the configured limit: with a
                    // limit of 3, a count of 2 loads and a count of 3 calls onLoadFail.
                    if (maxLoadCount < maxLoadTime) {
                        // start yandex OpenAd
                        val adRequestConfiguration: AdRequestConfiguration =
                            AdRequestConfiguration.Builder(yandexId).build()

                        val appOpenAdLoader = AppOpenAdLoader(params.activity.application).apply {
                            // The second listener argument is 0 here and 1 in the Yandex rewarded
                            // case.
                            setAdLoadListener(YandexAdLoadErrorListener(params, 0))
                        }
                        OpenAdManager.isLoading = true
                        appOpenAdLoader.loadAd(adRequestConfiguration)
                        Logger2.tag("exampleAd").log("🚀 Yandex OpenAd start load ")
                    } else {
                        Logger2.tag("exampleAd").log("Yandex OpenAd 超出加载次数限制")
                        callback?.onLoadFail()
                    }
                } else {
                    Logger2.tag("exampleAd").log("Yandex OpenAd 没有获取到OpenAd Id")
                    callback?.onLoadFail()
                }
            }

            3 -> {
                val callback = params.callback
                val admobId = VpnConfigStore.deviceInfo?.splash?.unitId
                if (!admobId.isNullOrEmpty()) {
                    // start admob OpenAd
                    val maxLoadCount = AdStats.admobCount
                    val maxLoadTime = VpnConfigStore.deviceInfo?.splash?.maxLoadCount ?: -1
                    if (maxLoadCount < maxLoadTime) {
                        OpenAdManager.isLoading = true
                        Logger2.tag("exampleAd").log("🚀 AdMob OpenAd start load")
                        AppOpenAd.load(
                            params.activity,
                            admobId,
                            AdRequest.Builder().build(),
                            AdMobOpenLoadCallback(params),
                        )
                    } else {
                        Logger2.tag("exampleAd").log("AdMob OpenAd 超出加载次数限制")
                        callback?.onLoadFail()
                    }
                } else {
                    Logger2.tag("exampleAd").log("AdMob OpenAd 没有获取到OpenAd Id")
                    callback?.onLoadFail()
                }
            }

            4 -> {
                // Cases 4 to 7 only set which network goes first and which to fall back to, then
                // delegate; no id or limit check happens here. Cases 4 and 5 name a single
                // network.
                params.sourceOrder = AdSourceOrder(AdNetwork.YANDEX)
                RewardedAdManager.load(params)
            }

            5 -> {
                params.sourceOrder = AdSourceOrder(AdNetwork.ADMOB)
                RewardedAdManager.load(params)
            }

            6 -> {
                // Tries AdMob first with Yandex as the only fallback; case 7 reverses this order.
                params.sourceOrder = AdSourceOrder(
                    AdNetwork.ADMOB,
                    listOf(AdNetwork.YANDEX),
                )
                RewardedAdManager.load(params)
            }

            7 -> {
                params.sourceOrder = AdSourceOrder(
                    AdNetwork.YANDEX,
                    listOf(AdNetwork.ADMOB),
                )
                RewardedAdManager.load(params)
            }

            8 -> {
                val yandexId = VpnConfigStore.deviceInfo?.reward?.yandexUnitId
                if (!yandexId.isNullOrEmpty()) {
                    // start yandex RewardAd
                    val adRequestConfiguration: AdRequestConfiguration =
                        AdRequestConfiguration.Builder(yandexId).build()

                    val interstitialLoader = RewardedAdLoader(params.activity.application).apply {
                        setAdLoadListener(YandexAdLoadErrorListener(params, 1))
                    }
                    // Rewarded loads raise RewardedAdManager.loading rather than an isLoading
                    // flag.
                    RewardedAdManager.loading = true
                    interstitialLoader.loadAd(adRequestConfiguration)
                    Logger2.tag("exampleAd").log("🚀 Yandex RewardedAd start load")
                } else {
                    params.callback?.onLoadFail()
                    Logger2.tag("exampleAd").log("Yandex RewardedAd id 获取失败")
                }
            }

            else -> {
                // Reached for index 9 and any other value not matched above, including negatives.
                val admobId = VpnConfigStore.deviceInfo?.reward?.unitId
                if (!admobId.isNullOrEmpty()) {
                    // start admob RewardAd
                    RewardedAdManager.loading = true
                    // The outcome goes to AdMobRewardedLoadCallback with the same params.
                    RewardedAd.load(
                        params.activity,
                        admobId,
                        AdRequest.Builder().build(),
                        AdMobRewardedLoadCallback(params),
                    )

                    Logger2.tag("exampleAd").log("🚀 AdMob RewardedAd start load")
                } else {
                    Logger2.tag("exampleAd").log("AdMob RewardedAd id 获取失败")
                    params.callback?.onLoadFail()
                }
            }
        }
    }
}
