package app.bootstrap

import app.ads.core.AdPlacement
import app.billing.GooglePlayBilling
import app.device.UserSession
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import app.ui.ActionRunner
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.FlowCollector
import app.bootstrap.ConnectionReporter
/**
 * Collects the home view model's events: kind 0 handles HomeFragment events; no other kind is
 * built.
 */
class HomeEventCollector(
    private val owner: Any,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(event: Any?) {
        when (kind) {
            0 -> {
                // With kind 0, owner must be a HomeFragment, or this cast throws
                // ClassCastException. Values that are no Event (VpnStoppedEvent) need nothing here.
                val eventData = event as? Event ?: return
                val fragment = owner as HomeFragment
                when (eventData) {
                    Event.Down.HandlePurchase -> {
                        val activity = fragment.activity
                        // Billing is reset and refreshed only when the "purchaseChanged" flag is
                        // set and the fragment still has an activity. Otherwise nothing happens.
                        if (
                            AppCacheStore.prefs.getBoolean("purchaseChanged") &&  // Check if new subscription is purchased
                            activity != null
                        ) {
                            GooglePlayBilling.reset()
                            GooglePlayBilling.refresh(activity)
                        }
                    }

                    Event.Down.ShowFullScreenAd -> {
                        // Trial or premium users get no ads loaded. The rewarded ad is preloaded
                        // only when openReward is 1 and the frequency level is 2. Missing device
                        // info or ad setting counts as 0.
                        if (!UserSession.isTrialOrPremium()) {
                            //Load Open Ads
                            fragment.adManager?.loadOpenAd()
                            //Load Banner Ads
                            fragment.adManager?.loadBannerAd()
                            //Load Interstitial Ads
                            fragment.adManager?.loadInterstitialAd(AdPlacement.VPN_CONNECTED)

                            //Download cache Rewarded Ad
                            if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) if (ConnectionReporter.getAdFrequencyLevel() == 2) fragment.adManager?.onlyLoadRewardedAd()
                        }
                    }

                    Event.Down.ShowInAppReview -> {
                        // Skipped entirely when the fragment has no activity.
                        fragment.activity?.let {
                            // The review is asked for once: the flag below stays set afterwards.
                            if (!AppCacheStore.prefs.getBoolean("isAlreadyShowRate")) {
                                // The flag and timestamp are saved before the review flow is
                                // requested, so they are stored even if the request fails.
                                AppCacheStore.prefs.putBoolean(
                                    "isAlreadyShowRate",
                                    true
                                )
                                AppCacheStore.prefs.putLong(
                                    System.currentTimeMillis(),
                                    "last_rate_shown_time"
                                )
                                // Falls back to the activity itself if applicationContext is null.
                                val app = it.applicationContext ?: it
                                val manager = ReviewManagerFactory.create(app)
                                // Request the review flow from the Play Store service; without the
                                // Play Store the task fails and nothing is shown.
                                val task: Task<ReviewInfo> = manager.requestReviewFlow()
                                // The same listener handles success and failure.
                                task.addOnCompleteListener { request ->
                                    if (request.isSuccessful) manager.launchReviewFlow(it, request.result)
                                }
                            }
                        }
                    }

                    Event.Down.LoadItems -> {
                        val adPresenter = fragment.adPresenter
                        // Rate eligibility is reset before connect data is prepared.
                        adPresenter.viewModel.resetCanShowRate()
                        adPresenter.viewModel.prepareConnectData(ActionRunner(adPresenter, 5))
                    }
                }
            }

        }
    }
}
