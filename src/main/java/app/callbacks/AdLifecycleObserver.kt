/*
 * Tracks the current activity through activity callbacks and, when the observed lifecycle starts,
 * picks between an open ad and the interstitial loading screen based on the adHotstart setting.
 * After that choice it preloads both an interstitial and an open ad for the return-to-foreground
 * placement. Because every step reads currentActivity, this object has to be registered for
 * activity callbacks as well as the lifecycle, or onStart does nothing beyond the locale step.
 */
package app.callbacks

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.InterstitialAdManager
import app.ads.core.AdLoadParams
import app.ads.core.AdPlacement
import app.ads.open.OpenAdLoadPolicy
import app.ads.open.OpenAdManager
import app.device.UserSession
import app.device.VpnConfigStore
import app.language.LanguageHelper
import app.log.Logger2
import app.ads.InterstitialAdLoadManager
import com.talrotec.vpn.plato.home.ShowAdLoadingActivity
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.splash.SplashActivity

class AdLifecycleObserver : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Set to the activity last started or resumed, and set to null whenever an activity is
     * destroyed; while it is null, no ad is shown or preloaded.
     */
    var currentActivity: Activity? = null


    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    final override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    final override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    final override fun onActivityPaused(activity: Activity) {
    }

    final override fun onActivityStopped(activity: Activity) {
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    final override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    final override fun onStart(owner: LifecycleOwner) {
        val deviceInfo = VpnConfigStore.deviceInfo
        // adHotstart decides which ad is tried first when the app comes back to the foreground
        val adHotstart = deviceInfo?.interstitial?.adHotstart ?: 1
        // Values 0 and any unknown value always go to the open ad; 1 prefers the open ad and falls
        // back to the interstitial; 2 reverses that order. A missing config means 1.
        when (adHotstart) {
            0 -> {
                showAdWhenLaidOut()
            }

            // Example: the open ad is ready, isFirstRun is true and the user is not premium, so
            // the open ad is shown. For a premium user the loading screen opens instead, but only
            // if InterstitialAdManager allows it.
            1 -> {
                val premium = UserSession.isTrialOrPremium()
                // This reads the first-run flag, which AdCallbackHandler clears once an ad is
                // dismissed.
                val isFreeUser = VpnConfigStore.isFirstRun
                if (OpenAdManager.isAdReady() && isFreeUser && !premium) {
                    showAdWhenLaidOut()
                } else {
                    if (InterstitialAdManager.canShowAd()) {
                        currentActivity?.startActivity(
                            Intent(currentActivity, ShowAdLoadingActivity::class.java)
                        )
                    }
                }
            }

            // Interstitial first; the open ad is tried only when no interstitial may be shown, and
            // under the same first-run and non-premium rule as case 1.
            2 -> {
                if (InterstitialAdManager.canShowAd()) {
                    currentActivity?.startActivity(
                        Intent(currentActivity, ShowAdLoadingActivity::class.java)
                    )
                } else {
                    val premium = UserSession.isTrialOrPremium()
                    val isFreeUser = VpnConfigStore.isFirstRun
                    if (OpenAdManager.isAdReady() && isFreeUser && !premium) {
                        showAdWhenLaidOut()
                    }
                }
            }

            else -> {
                showAdWhenLaidOut()
            }
        }


        if (currentActivity is MainActivity) {
            LanguageHelper.setLocaleMode(3, null)
        }

        // Preloading is skipped on the splash screen and when no activity is tracked, which also
        // keeps the non-null assertions below from throwing.
        if (currentActivity !is SplashActivity && currentActivity != null) {
            val adPlacement: AdPlacement = AdPlacement.RETURN_FOREGROUND

            InterstitialAdLoadManager.loadAd(
                currentActivity!!,
                adPlacement
            )
        }

        if (currentActivity !is SplashActivity && currentActivity != null) {
            // A new AdCallbackHandler is passed so that the load result of this open ad reaches
            // the dismissal and error handling above.
            OpenAdLoadPolicy.loadByPolicy(
                AdPlacement.RETURN_FOREGROUND,
                AdLoadParams(
                    currentActivity!!,
                    AdPlacement.RETURN_FOREGROUND,
                    AdCallbackHandler()
                )
            )
        }
    }


    /**
     * The open ad is not shown directly. MainUtils is attached as a global layout listener on the
     * content view, so it runs only once that view is laid out.
     */
    fun showAdWhenLaidOut() {
        currentActivity?.let {
            // The return leaves showAdWhenLaidOut itself, so no ad is ever attached on the splash
            // screen.
            if (it is SplashActivity) {
                return
            }
            try {
                val rootView: View = it.findViewById(android.R.id.content)

                rootView.viewTreeObserver.addOnGlobalLayoutListener(
                    MainUtils(
                        rootView,
                        it
                    )
                )
            } catch (e: Exception) {
                // A failure such as a missing content view is only logged, so the foreground
                // return goes on without an ad.
                Logger2.withTag("platoAd").log(
                    "Error in onStart: ${e.message}",
                    e
                )
            }
        }
    }
}
