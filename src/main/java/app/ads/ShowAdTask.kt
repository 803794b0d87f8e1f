package app.ads

import androidx.fragment.app.FragmentActivity
import app.ads.core.AdEventCallback
import app.ads.core.AdOrder
import app.device.VpnConfigStore

/**
 * Shows the held interstitial of one network: [kind] 0 and 2 AdMob, 1 and 3 Yandex.
 */
class ShowAdTask(
    private val activity: FragmentActivity,
    private val callback: AdEventCallback,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind % 2 == 0) {
            InterstitialAdManager.showAdmobAd(activity, callback)
        } else {
            InterstitialAdManager.showYandexAd(activity, callback)
        }
    }

    companion object {
        /**
         * With both networks holding an ad, the interstitial policy picks which one shows: the
         * tasks are given for ADMOB_ONLY, YANDEX_ONLY, ADMOB_FIRST and YANDEX_FIRST in that order.
         */
        @JvmStatic
        fun runByPolicy(admobOnly: ShowAdTask, yandexOnly: ShowAdTask, admobFirst: ShowAdTask, yandexFirst: ShowAdTask) {
            when (AdOrder.of(VpnConfigStore.deviceInfo?.interstitial?.policyV2)) {
                AdOrder.YANDEX_ONLY -> yandexOnly()
                AdOrder.YANDEX_FIRST -> yandexFirst()
                AdOrder.ADMOB_ONLY -> admobOnly()
                else -> admobFirst()
            }
        }
    }
}
