/*
 * Runs one of several background jobs, chosen by an integer job type, on an untyped input that
 * each branch casts to the type it needs, and returns the branch's value. Several jobs send a
 * request through ApiCaller.callApi and branch on OkResult, BizError or OtherError, turning
 * failures into toasts, LiveData updates or a fallback response. Other jobs drive VPN state,
 * collect home-screen events, initialise ads, or hand work to UserTaskCoroutine. An input of the
 * wrong type makes the cast throw ClassCastException.
 */
package app.background

import ads.AdsInitTask
import android.content.Context
import androidx.lifecycle.asFlow
import app.api.ServiceCallSuspend
import auth.ApiCallLambda
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.HomeViewModel
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import com.talrotec.vpn.plato.accountinfo.AccountInfoViewModel
import com.yandex.mobile.ads.common.MobileAds
import com.blankj.utilcode.util.Utils
import app.device.VpnConfigStore
import okhttp3.RequestBody
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger2
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError
import serialization.JsonAdapterUtils
import app.timer.RemainTimeManager
import app.bootstrap.HomeEventCollector
import app.bootstrap.HomeFragment
import ui.VpnStoppedEvent
import app.vpn.ConnectionManager
import app.vpn.StartingState
import app.vpn.VpnServiceHandler

class BackgroundJobCoroutine(private val jobType: Int, private val input: Any?) {

    /**
     * Returns a GooglePayVerifyRespData for type 3, Unit for types 0, 1, 2, 7 and the default, and
     * the last expression's value for the others.
     */
    suspend fun run(): Any? {
        val backgroundJobFactoryCoroutine: Any? = when (jobType) {
            // App
            0 -> {
                // Exceptions from the user task are caught and printed, so this job still returns
                // Unit on failure.
                try {
                    // Task 0 sets the Crashlytics and Analytics user IDs, and it runs on the Main
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        UserTaskCoroutine(0, input).run()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Unit
            }

            2 -> {
                // The input must be a RequestBody, and the outcome only decides whether a toast is
                // shown.
                val result = ApiCaller.callApi(
                    ServiceCallSuspend(input as RequestBody, null, 0)
                )

                when (result) {
                    is OkResult<*> -> {
                    }
                    is BizError -> {
                        // A BizError with code 40004 shows no toast; any other code shows msg
                        // joined to code, e.g. msg "fail" with code 500 gives "fail:500".
                        if (result.code != 40004) {
                            ToastUtils.showShort(result.msg + ":" + result.code)
                        }
                    }
                    is OtherError -> {

                    }
                    else -> {
                    }
                }
                Unit
            }
            1 -> {
                val job = input as VpnServiceHandler
                job.awaitStatus()
                Unit
            }
            4 -> {
                val fragment = input as HomeFragment
                // Suspends for as long as the events flow keeps emitting, and HomeEventCollector
                // handles each event with this fragment.
                fragment.homeViewModel.events.collect(HomeEventCollector(fragment, 0))
            }
            5 -> {
                val model = input as HomeViewModel
                // Disconnect is requested before waiting, and the next line's predicate
                // (UserTaskCoroutine type 3) passes only for a StartingState. VpnStoppedEvent is
                // therefore sent once the live data holds one, which may be at once if it already
                // does.
                model.vpnManager.disconnect()
                // Wait for the first state accepted by the predicate task before notifying the screen
                model.stateLiveData.asFlow().first { UserTaskCoroutine(3, it).run() == true }
                model._events.send(VpnStoppedEvent)
            }
            3 -> {
                val purchase = input as Purchase
                Logger2.tag("iap").log("Purchase ${purchase.purchaseTime} ${purchase.purchaseToken}")

                // The body is serialized as a Map<String, Any>, and is_test is always false.
                val body = JsonAdapterUtils.toJsonBody(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                    mapOf(
                        "is_test" to false,
                        "package_name" to purchase.packageName,
                        "purchase_time" to purchase.purchaseTime,
                        "purchase_token" to purchase.purchaseToken,
                    ),
                    "toJson(...)"
                )
                val result = ApiCaller.callApi(
                    ServiceCallSuspend(body, null, 2)
                )

                // Both error kinds give GooglePayVerifyRespData(111); success wraps the returned
                // result, which is null when data is null.
                when (result) {
                    is OkResult<*> -> {
                        val data = result.data as GooglePayVerifyRespData?
                        GooglePayVerifyRespData(data?.result)
                    }
                    is BizError -> {
                        GooglePayVerifyRespData(111)
                    }
                    is OtherError -> {
                        GooglePayVerifyRespData(111)
                    }
                }
            }
            7 -> {
                val vpnConnectionManager = input as ConnectionManager
                Logger2.log("VpnProtocolManager: system VPN revoked")

                // The protocol is stopped and then cleared, so the manager holds no protocol
                // afterwards. Remaining time is cancelled only when openReward is 1, and missing
                // settings count as 0.
                vpnConnectionManager.protocol?.stop()

                vpnConnectionManager.protocol = null
                if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) {
                    RemainTimeManager.cancelRemainTime()
                }
                vpnConnectionManager.state.value = StartingState.INSTANCE
                Unit
            }

            6 -> {
                val userVm = input as AccountInfoViewModel

                val result = ApiCaller.callApi(
                    ApiCallLambda(2, null, 0)
                )
                // Loading is hidden before the result is inspected, so it clears on every outcome;
                // postValue allows the call off the main thread.
                userVm.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult<*> -> {
                        userVm.deleteAccountLiveData.postValue(true)
                    }
                    is BizError -> {
                        ToastUtils.showShort(result.msg)
                    }
                    is OtherError -> {
                        // Network-type failures show a localized message instead of a server
                        // message.
                        ToastUtils.showShort(Utils.getApp().getString(R.string.mg_network_not_available_android))
                    }
                }
            }
            else -> {
                // Any job type not listed above lands here, and the input must be a Context. The
                // initialize callback is empty, and AdsInitTask 2 then runs on Main.
                Logger2.tag("platoAd").log("Yandex MobileAds.initialize ")
                MobileAds.initialize(input as Context) {
                }
                withContext(Dispatchers.Main, AdsInitTask(2, null))
                Unit
            }
        }

        return backgroundJobFactoryCoroutine
    }
}
