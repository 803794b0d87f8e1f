/*
 * Keeps at most one AdMob and one Yandex interstitial in shared fields, and drives loading and
 * showing for both networks. A load starts through loadAd or loadAdSync with the current network
 * of the params' source order. After a failure, loadNextSource moves that order one step forward
 * and calls loadAd again. No new load starts while either field holds an ad; the caller is told of
 * success at once instead. showAd picks a show path from which fields are set, and both
 * single-network paths write the current time to preferences under "interstitialAdShowTime" before
 * showing.
 */
package app.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.core.AdEventCallback
import app.ads.core.AdInitializer
import app.ads.core.AdLoadParams
import app.ads.core.AdNetwork
import app.ads.core.AdPreloader
import app.ads.core.AdSourceOrder
import app.ads.core.ConsentManager
import app.device.UserSession
import app.device.VpnConfigStore
import app.log.Logger2
import app.storage.AppCacheStore
import app.transport.AdEventCallbackAdapter
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

object InterstitialAdManager {

    /**
     * canShowAd, loadAd and showAd all count either this field or yandexInterstitialAd being
     * non-null as a ready ad. When both are set, showAd hands the choice to
     * ShowAdTask.runByPolicy.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null

    @JvmField
    var yandexInterstitialAd: com.yandex.mobile.ads.interstitial.InterstitialAd? = null

    /**
     * While this is true, loadAd logs and returns before touching either network.
     */
    @JvmField
    var isLoading = false

    /**
     * Set back to false at the start of each AdMob load in loadAd, before consent is requested.
     */
    @JvmField
    val loadingFlag = AtomicBoolean(false)

    /**
     * Returns true only when three things hold: an ad from either network is held, VpnConfigStore
     * allows an interstitial, and UserSession reports neither trial nor premium. For example, a
     * loaded AdMob ad with a trial user gives false.
     */
    @JvmStatic
    fun canShowAd(): Boolean {
        val isTrial = UserSession.isTrialOrPremium()
        val isLoaded = VpnConfigStore.isLocalDeviceInfoLoaded
        val canShowAd = VpnConfigStore.canShowInterstitialAd()
        val isLoad = yandexInterstitialAd != null || interstitialAd != null

        return isLoad && canShowAd && !isTrial
    }

    @JvmStatic
    fun loadAd(adNetwork: AdNetwork, params: AdLoadParams) {
        if (isLoading) {
            Logger2.tag("platoAd").log("InterstitialAd 已经在加载")
            return
        }
        // A held ad from either network skips loading entirely and reports success through the
        // optional callback, so callers continue as if the load had just finished.
        if (yandexInterstitialAd == null && interstitialAd == null) {
            when (adNetwork) {
                AdNetwork.YANDEX -> {
                    // For Yandex, SDK initialization is handed an AdLoadTask over the same params,
                    // with tag 0, to run as its follow-up.
                    AdInitializer.initialize(
                        params.activity, AdLoadTask(params, 0)
                    )
                }

                AdNetwork.ADMOB -> {
                    loadingFlag.set(false)
                    val applicationContext: Context = params.activity.applicationContext
                    val consentManager = ConsentManager.getInstance(applicationContext)
                    val activity: Activity = params.activity
                    // Consent is requested, and then the log and the preload call follow straight
                    // away in this method, without waiting for the consent callback. The logged
                    // canRequestAds value is the state at that moment.
                    consentManager.requestConsent(
                        activity, ConsentCallbackAdapter(consentManager, 0)
                    )
                    Logger2.tag("platoAd")
                        .log("canRequestAds InterstitialAd previous state ${consentManager.consentInformation.canRequestAds()}")
                    // Preloading gets an AdLoadTask over the same params with tag 1, where the
                    // Yandex path uses tag 0.
                    AdPreloader.preload(activity, AdLoadTask(params, 1))
                }
            }
        } else {
            Logger2.tag("platoAd").log("InterstitialAd 已经存在")
            params.callback?.onLoadSuccess()
        }
    }

    @JvmStatic
    fun loadNextSource(params: AdLoadParams) {
        Logger2.tag("platoAd").log("当前 interstitial 加载失败，尝试进行下一个广告源的加载")
        // The first remaining network becomes current and the rest become the new remaining list.
        // With remaining [ADMOB, YANDEX], this loads ADMOB and leaves [YANDEX]; a later call loads
        // YANDEX and leaves []. An empty remaining list makes first() throw
        // NoSuchElementException.
        val adNetwork = params.sourceOrder.remaining.first()
        val rest = params.sourceOrder.remaining.drop(1)
        params.sourceOrder = AdSourceOrder(adNetwork, rest)
        loadAd(adNetwork, params)
    }

    fun loadAdSync(params: AdLoadParams) {
        // Locks on the object itself, so concurrent calls to this method enter loadAd one at a
        // time. Calls that reach loadAd directly are not held by this lock.
        synchronized(this) {
            loadAd(adNetwork = params.sourceOrder.current, params = params) // 确保代码只在同步块内执行
        }
    }

    @JvmStatic
    fun showAd(activity: FragmentActivity, onShowAdCompleteListener: AdEventCallback) {
        // With no ad held, the completion callback fires right away, so a caller waiting on the ad
        // carries on.
        if (yandexInterstitialAd == null && interstitialAd == null) {
            Logger2.tag("platoAd").log("InterstitialAd 不存在")
            onShowAdCompleteListener.onAdCompleted()
            return
        }
        val isAdmob = interstitialAd != null
        val isYandex = yandexInterstitialAd != null
        // When both networks hold an ad, four ShowAdTask variants tagged 0 to 3 are passed to
        // ShowAdTask.runByPolicy to decide which runs. Otherwise the one held ad is shown
        // directly.
        if (isAdmob && isYandex) ShowAdTask.runByPolicy(
            ShowAdTask(
                activity, onShowAdCompleteListener, 0
            ), ShowAdTask(activity, onShowAdCompleteListener, 1),
            ShowAdTask(activity, onShowAdCompleteListener, 2),
            ShowAdTask(activity, onShowAdCompleteListener, 3)
        ) else if (isAdmob) showAdmobAd(activity, onShowAdCompleteListener)
        else if (isYandex) showYandexAd(activity, onShowAdCompleteListener)
    }

    @JvmStatic
    fun showAdmobAd(
        activity: FragmentActivity, onShowAdCompleteListener: AdEventCallback
    ) {
        if (interstitialAd != null) {
            interstitialAd?.setFullScreenContentCallback(
                FullScreenAdCallback(
                    activity, onShowAdCompleteListener, 0
                )
            )
            // The show time is stored before show is called, so it is written even if display then
            // fails.
            AppCacheStore.getPrefs()
                .putLong(System.currentTimeMillis(), "interstitialAdShowTime")
            interstitialAd?.show(activity)
        }
    }

    @JvmStatic
    fun showYandexAd(activity: FragmentActivity, onShowAdCompleteListener: AdEventCallback) {
        // The listener is attached before show, so events raised during display reach the caller's
        // callback through the adapter built with tag 2.
        yandexInterstitialAd?.setAdEventListener(
            AdEventCallbackAdapter(
                2,
                activity,
                onShowAdCompleteListener
            )
        )
        AppCacheStore.getPrefs()
            .putLong(System.currentTimeMillis(), "interstitialAdShowTime")
        yandexInterstitialAd?.show(activity)
    }
}
