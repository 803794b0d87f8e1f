package app.bootstrap

import android.util.Log
import app.ads.AdPlacement
import app.billing.GooglePlayBilling
import app.device.UserSession
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import app.ui.ActionRunner
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import y0.b_2
import y0.c0_2
import y0.d0_2
import y0.g_2
import y0.h_2
import java.util.Locale

/**
 * Behaviour depends on kind. 0 handles HomeFragment events. Any other value unwraps c0_2 results
 * and forwards them to owner, which must then itself be an og.f_2.
 */
class HomeEventCollector(
    private val owner: Any,
    private val kind: Int
) : og.f_2<Any?> {
    override suspend fun emit(event: Any?) {
        when (kind) {
            0 -> {
                // With kind 0, event must be an Event and owner a HomeFragment, or these casts
                // throw ClassCastException.
                val eventData = event as Event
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
                            if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) if (MainUtils.getAdFrequencyLevel() == 2) fragment.adManager?.onlyLoadRewardedAd()
                        }
                    }

                    Event.Down.ShowInAppReview -> {
                        // Skipped entirely when the fragment has no activity.
                        fragment.activity?.let {
                            if (sh.b_2.i()) {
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
                                val manager = a2.c_2(a8.f_2(app))
                                // Request the review flow from the Play Store service
                                val service = manager.c as a8.f_2
                                val logger = a8.f_2.c
                                logger.b("requestInAppReview (%s)", service.b)
                                val connection = service.a
                                val task: Task<Any?>
                                // With no service connection, the flow fails at once with a
                                // ReviewException carrying status code -1 instead of posting a
                                // request.
                                if (connection == null) {
                                    if (Log.isLoggable("PlayCore", 6)) {
                                        Log.e(
                                            "PlayCore",
                                            b8.f_2.d(
                                                logger.c,
                                                "Play Store app is either not installed or not the official version"
                                            )
                                        )
                                    }
                                    val errorNames = c8.a_2.a
                                    // Gives "Review Error(-1): " followed by the error name only
                                    // when the name map has key -1. Otherwise the suffix is empty.
                                    val message = String.format(
                                        Locale.getDefault(),
                                        "Review Error(%d): %s",
                                        -1,
                                        if (!errorNames.containsKey(-1)) "" else jc.a_2.w(
                                            errorNames[-1] as String,
                                            " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                            c8.a_2.b[-1] as String,
                                            ")"
                                        )
                                    )
                                    task = Tasks.forException(ReviewException(Status(-1, message)))
                                } else {
                                    // The request is posted on the connection's handler, and
                                    // source completes the task when the service answers.
                                    val source = TaskCompletionSource<Any?>()
                                    connection.a().post(
                                        b8.i(connection, source, source, a8.d_2(service, source, source))
                                    )
                                    task = source.task
                                }
                                // Both branches produce one task, so the same listener handles
                                // success and failure.
                                task.addOnCompleteListener(
                                    com.google.firebase.remoteconfig.internal.e_2(
                                        3,
                                        manager,
                                        it
                                    )
                                )
                            }
                        }
                    }

                    Event.Down.LoadItems -> {
                        val adPresenter = fragment.getAdPresenter()
                        // Rate eligibility is reset before connect data is prepared.
                        adPresenter.viewModel.resetCanShowRate()
                        adPresenter.viewModel.prepareConnectData(ActionRunner(adPresenter, 5))
                    }
                }
            }

            else -> {
                // h_2 and g_2 rethrow their wrapped throwable, b_2 forwards its value to owner,
                // and d0_2 is treated as an impossible state.
                when (val result = event as c0_2) {
                    is h_2 -> {
                        throw result.a
                    }

                    is g_2 -> {
                        throw result.a
                    }

                    is b_2 -> {
                        val value = result.a
                        (owner as og.f_2<Any?>).emit(value)
                    }

                    is d0_2 -> {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
            }
        }
    }
}
