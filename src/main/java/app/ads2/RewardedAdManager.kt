/*
 * Keeps one cached rewarded ad for AdMob and one for Yandex, and drives how they are loaded and
 * shown. load starts with the current network of the params' source order. loadAd returns early
 * while loading is set or while either ad is cached. Otherwise it asks for consent and preloads
 * for AdMob, or runs the initializer for other networks, each through an AdLoadTask. When an AdMob
 * load fails, its callback calls loadNextSource, which shifts the order and tries again. The show
 * methods attach event handlers before showing the cached ad.
 */
package app.ads2

import android.app.Activity
import app.ads.AdLoadCallback
import app.ads.core.AdInitializer
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork
import app.ads.core.AdOrder
import app.ads.core.AdPlacement
import app.ads.core.AdPreloader
import app.ads.core.ConsentManager
import app.ads.AdLoadTask
import app.ads.ConsentCallbackAdapter
import app.ads.core.AdSourceOrder
import app.iap.AdDialogFactory
import app.logging.Logger2
import app.transport.AdEventCallbackAdapter
import app.ui2.EarnTimeDialogCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import app.device.VpnConfigStore
import com.talrotec.vpn.plato.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import com.yandex.mobile.ads.rewarded.RewardedAd as YandexRewardedAd

object RewardedAdManager {
    /**
     * AdMobRewardedLoadCallback sets this on a load. It is cleared after a failed load, and by
     * AdMobFullScreenCallback after a dismissal or a failed show.
     */
    var rewardedAd: RewardedAd? = null
    var yandexRewardedAd: YandexRewardedAd? = null

    /**
     * While this is true, loadAd returns at once without reporting anything to the callback.
     */
    var loading = false

    /**
     * Reset to false before every AdMob consent request.
     */
    val canRequest = AtomicBoolean(false)

    /**
     * Only the first network is tried here; later networks are reached through loadNextSource.
     */
    @Synchronized
    fun load(params: AdLoadParams) {

        loadAd(params.sourceOrder.current, params)
    }

    /**
     * 按指定的广告源加载 rewarded 广告
     */
    fun loadAd(network: AdNetwork, params: AdLoadParams) {
        if (loading) {
            Logger2.tag("demoAd").log("RewardedAd 已经在加载中")
            return
        }

        // A cached ad from either network counts as success, so a cached Yandex ad also satisfies
        // an AdMob request.
        if (yandexRewardedAd != null || rewardedAd != null) {
            Logger2.tag("demoAd").log("RewardedAd 内存中已经存在")
            params.callback?.onLoadSuccess()
            return
        } else {
            if (network == AdNetwork.ADMOB) {
                // The canRequestAds value below is only logged; nothing in this method checks it
                // before the preload.
                canRequest.set(false)
                val context = params.activity.applicationContext
                val consentManager = ConsentManager.getInstance(context)
                consentManager
                    .requestConsent(params.activity, ConsentCallbackAdapter(consentManager, 2))
                Logger2.tag("demoAd").log("canRequestAds RewardedAd previous state ${consentManager.consentInformation.canRequestAds()}")

                // Both branches pass the same params object, so a failure can go on through its
                // source order.
                AdPreloader.preload(params.activity, AdLoadTask(params,9))

            } else {  //加载默认的其他广告源
                AdInitializer.initialize(params.activity, AdLoadTask(params, 8))

            }
        }
    }

    /**
     * Loads a rewarded ad from the networks the reward policy names, through AdLoadTask 4 to 7; a
     * policy naming none loads nothing.
     */
    @JvmStatic
    fun loadByPolicy(activity: Activity, callback: AdLoadCallback? = null) {
        // When AdOrder.of yields null, the method returns without loading anything and the
        // callback is never called.
        val caseIndex = when (AdOrder.of(VpnConfigStore.deviceInfo?.reward?.policyV2)) {
            AdOrder.YANDEX_ONLY -> 4
            AdOrder.ADMOB_ONLY -> 5
            AdOrder.ADMOB_FIRST -> 6
            AdOrder.YANDEX_FIRST -> 7
            null -> return
        }
        // Every policy load uses the VPN_CONNECTED placement, and the task is invoked right away.
        AdLoadTask(AdLoadParams(activity, AdPlacement.VPN_CONNECTED, callback), caseIndex).invoke()
    }

    fun loadNextSource(params: AdLoadParams) {
        Logger2.tag("demoAd").log("当前RewardedAd 加载失败，尝试进行下一个广告源的加载")

        // Precondition: remaining must not be empty, or first() throws; AdMobRewardedLoadCallback
        // checks this before calling. Example: current A with remaining [B, C] becomes current B
        // with remaining [C], and then B is loaded.
        val next = params.sourceOrder.remaining.first()
        val remaining = params.sourceOrder.remaining.drop(1)
        val nextOrder = AdSourceOrder(next, remaining)
        // The new order is written back into params, so a later failure continues from the shorter
        // order.
        params.sourceOrder = nextOrder
        loadAd(next, params)
    }

    @JvmStatic
    fun showAdMob(
        activity: MainActivity,
        multiCallback: AdDialogFactory,
        callback: app.ui2.EarnTimeDialogCallback
    ) {
        // When no AdMob ad is cached, both safe calls are skipped and nothing is shown or
        // reported.
        rewardedAd?.fullScreenContentCallback =
            AdMobFullScreenCallback(callback)
        rewardedAd?.show(activity, multiCallback)
    }

    @JvmStatic
    fun showYandex(
        activity: MainActivity,
        multiCallback: AdDialogFactory,
        callback: app.ui2.EarnTimeDialogCallback
    ) {
        // The listener is attached before show() so that the ad's events reach the callback.
        yandexRewardedAd?.setAdEventListener(AdEventCallbackAdapter(14,callback,multiCallback))
        yandexRewardedAd?.show(activity)
    }
}
