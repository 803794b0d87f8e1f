/*
 * Holds one cached app-open ad per network, plus loading and showing flags that the load callbacks
 * and OpenAdLoadPolicy read and write directly. A load starts in loadCurrent with the current
 * network of the params' source order. AdMob first goes through a consent branch driven by the UMP
 * settings, while Yandex goes through AdInitializer. After a failure the callbacks call
 * loadNextSource.
 */
package app.ads.open

import app.ads.AdLoadTask
import app.ads.ConsentCallbackAdapter
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.google.android.gms.ads.appopen.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAd as YandexAppOpenAd
import java.util.concurrent.atomic.AtomicBoolean
import app.logging.Logger2
import app.ads.core.AdSourceOrder
import app.ads.core.AdInitializer
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork
import app.ads.core.AdPlacement
import app.ads.core.AdPreloader
import app.ads.core.ConsentManager

/**
 * Open 广告管理器：
 * - 支持 Google 与 Yandex Open 广告的加载与展示。
 */
object OpenAdManager {

    var admobAd: AppOpenAd? = null
    var yandexAd: YandexAppOpenAd? = null


    var isLoading = false
    var isShowing = false
    var currentSource: AdNetwork? = null

    private val isRequesting: AtomicBoolean = AtomicBoolean(false)

    var lastLoadTime = -1L

    /**
     * 检查是否有可用广告
     */
    fun isAdReady(): Boolean {
        // Only the ad of the network that loaded last counts, so an ad held for the other network
        // is ignored.
        return when (currentSource) {
            AdNetwork.ADMOB -> admobAd != null
            AdNetwork.YANDEX -> yandexAd != null
            else -> false
        }
    }

    /**
     * 触发加载
     */
    @Synchronized
    fun loadCurrent(
        params: AdLoadParams
    ) {
        val source = params.sourceOrder.current
        requestWithSource(source, params)
    }

    /**
     * 加载指定广告源
     */
    private fun requestWithSource(
        source: AdNetwork,
        params: AdLoadParams
    ) {
        // 避免重复加载
        if (isLoading || isAdReady()) {
            // While a load runs, the new request is dropped with no callback. If an ad is cached,
            // the caller gets onLoadSuccess at once and nothing new loads.
            if (isLoading) {
                Logger2.channel("platoAd").log("OpenAd 已经在加载中")
                return
            }
            if (isAdReady()) {
                Logger2.channel("platoAd").log("OpenAd 内存中已经存在")
                params.callback?.onLoadSuccess()
                return
            }
        }

        when (source) {
            AdNetwork.ADMOB -> {

                val openUmp = VpnConfigStore.deviceInfo?.isOpenUmp
                Logger2.channel("platoAd").log("OpenAd 是否打开Ump$openUmp")
                if (VpnConfigStore.deviceInfo?.isOpenUmp == true) {
                    //先判断用户是否拒绝过Ump
                    val currentUmpStyle = AppCacheStore.getInstance().preferences.getInt("currentUmpStyle", -1)
                    // Per the comments here, a stored currentUmpStyle of 2 means the user declined
                    // consent; -1 means nothing is stored.
                    if (currentUmpStyle == 2) {
                        //当用户已经拒绝过Ump时，判断用户是否是EEA地区
                        val isRegionEea = VpnConfigStore.deviceInfo?.umpPolicy?.isRegionEea
                        Logger2.channel("platoAd")
                            .log("OpenAd 用户不同意Ump时，判断一下用户是否是EEA地区$isRegionEea")
                        // Only an explicit false takes the direct path. True or an unknown region
                        // goes through initAndLoad, which asks for consent first.
                        if (isRegionEea == false) {
                            //如果用户不是EEA地区，就走广告请求
                            requestConsentAndLoad(params)
                        } else {
                            initAndLoad(params)
                        }

                    } else {
                        // Without a stored refusal, only cold start preloads directly; other
                        // placements request consent first.
                        if (params.placement == AdPlacement.COLD_START) {
                            requestConsentAndLoad(params)
                        } else {
                            initAndLoad(params)
                        }
                    }

                } else {
                    requestConsentAndLoad(params)
                }
            }

            AdNetwork.YANDEX -> {
                AdInitializer.initialize(params.activity, AdLoadTask(params,2))

            }

        }
    }

    /**
     * Starts a consent request and preloads right away without waiting for its result, so the
     * logged canRequestAds is the state from before this request.
     */
    private fun initAndLoad(params: AdLoadParams) {
        isRequesting.set(false)
        val soft = ConsentManager.getInstance(params.activity.applicationContext)
        soft.requestConsent(params.activity, ConsentCallbackAdapter(soft, 1))
        Logger2.channel("platoAd")
            .log("canRequestAds OpenAd previous state ${soft.consentInformation.canRequestAds()}")
        requestConsentAndLoad(params)

    }

    private fun requestConsentAndLoad(params: AdLoadParams) {

        AdPreloader.preload(params.activity, AdLoadTask(params,3))

    }

    internal fun loadNextSource(
        params: AdLoadParams
    ) {
        // Callers check that remaining is non-empty, since first() throws on an empty list.
        // Example: ADMOB with [YANDEX] becomes YANDEX with [], so the next failure reaches the
        // final callback.
        val next = params.sourceOrder.remaining.first()
        val newRemaining = params.sourceOrder.remaining.drop(1)
        params.sourceOrder = AdSourceOrder(next, newRemaining)
        requestWithSource(next, params)
    }
}
