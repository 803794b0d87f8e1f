package app.transport

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdLoadManager
import app.ads.InterstitialAdManager
import app.ads.core.AdEventCallback
import app.ads.core.AdLoadParams
import app.ads.core.AdPlacement
import app.ads.open.OpenAdLoadPolicy
import app.ads.open.OpenAdManager
import app.ads2.RewardedAdManager
import app.iap.AdDialogFactory
import app.logging.Logger2
import app.ui2.EarnTimeDialogCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

/**
 * Hears a Yandex ad while it shows. [kind] 2 is the interstitial and 12 the open ad (first: the
 * activity, second: the AdEventCallback); 14 is the rewarded ad (first: the EarnTimeDialogCallback,
 * second: the AdDialogFactory that takes the reward).
 */
class AdEventCallbackAdapter(private val kind: Int, private val first: Any, private val second: Any) :
    InterstitialAdEventListener, AppOpenAdEventListener, RewardedAdEventListener {

    override fun onAdShown() {
        Logger2.tag("platoAd").log("Yandex ad $kind shown")
    }

    override fun onAdDismissed() {
        Logger2.tag("platoAd").log("Yandex ad $kind dismissed")
        when (kind) {
            2 -> {
                // A dismissed ad is never shown again; the next one is asked for at once.
                InterstitialAdManager.yandexInterstitialAd = null
                InterstitialAdLoadManager.loadAd(first as FragmentActivity, AdPlacement.AFTER_SHOW_AD)
                (second as AdEventCallback).onAdDismissed()
            }
            12 -> {
                OpenAdManager.yandexAd = null
                OpenAdManager.isShowing = false
                OpenAdLoadPolicy.loadByPolicy(
                    AdPlacement.AFTER_SHOW_AD,
                    AdLoadParams(first as Activity, AdPlacement.AFTER_SHOW_AD, null),
                )
                (second as AdEventCallback).onAdDismissed()
            }
            else -> {
                RewardedAdManager.yandexRewardedAd = null
                (first as EarnTimeDialogCallback).onAdClosed()
            }
        }
    }

    override fun onRewarded(reward: Reward) {
        (second as AdDialogFactory).onUserEarnedReward(RewardItem(reward.amount, reward.type))
    }
}
