/*
 * Handles the home screen's connect tap. With no network it shows a toast and tears down a live
 * tunnel; otherwise it asks the platform for VPN consent and calls homeViewModel.connect() only
 * when no consent intent is pending. The constructor takes functions rather than views:
 * startStopVPNLoading turns a string resource into text, showLoadingMsg receives the consent
 * intent, and getContext supplies the Context. The reward-close hook reuses the same connect flow.
 */
package app.home.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.VpnService
import app.bootstrap.MainActionHandler
import app.bootstrap.MainScreenSource
import logging.Logger2
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.ics.core.ConnectionStatus
import com.talrotec.vpn.ics.core.VpnStatus
import com.talrotec.vpn.plato.home.HomeViewModel

class ConnectController(
    val homeViewModel: HomeViewModel,
    val subscriptionPresenter: MainViewCallbacks,
    val trialPresenter: CountdownDelegate,
    val reloadStatusViewTask: MainActionHandler,
    val showLoadingMsg: MainActionHandler,
    val refrashVipStatus: MainScreenSource,
    val startStopVPNLoading: MainActionHandler,
    val getContext: MainScreenSource
) {
    // The names ActionRunner kind 5 and HomeEventCollector read.
    val viewModel get() = homeViewModel
    val showAd get() = reloadStatusViewTask
    val showRemainTimeLess get() = refrashVipStatus
    fun onConnectClicked() {
        // Marked before any check, so the view model sees the attempt as user-triggered even when
        // it ends in the no-network branch.
        homeViewModel.markUserTriggered()

        if (!NetworkUtils.isConnected()) {
            // Here startStopVPNLoading resolves the resource id to text. A null or empty result is
            // swapped for a placeholder so the toast never shows blank.
            var message = startStopVPNLoading(R.string.mg_network_not_available_android) as String?
            if (message == null) {
                message = "toast null"
            } else if (message.isEmpty()) {
                message = "toast nothing"
            }
            // Posted to the UI thread so the toast still works when this method runs off the main
            // thread.
            ThreadUtils.runOnUiThread { ToastUtils.showShort(message) }
            Logger2.tag("platoConnect").log("❌  Network not available")

            // A tunnel that still reports connected while the network is gone is torn down through
            // disconnect().
            if (homeViewModel.vpnManager.isConnected()) {
                disconnect()
            }
        } else {
            // Without a Context nothing is prepared or connected, and the method returns silently.
            val context = getContext() as Context? ?: return
            // VpnService.prepare returns an intent only when the user has not yet granted VPN
            // consent. Null means consent exists and connecting can go ahead.
            val intent = VpnService.prepare(context)
            if (intent != null) {
                VpnStatus.updateStateString(
                    "USER_VPN_PERMISSION",
                    "",
                    R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
                )
                Logger2.tag("platoConnect").log("❌  Waiting for VPN permission")
                try {
                    // If no activity can handle the consent intent, the failure is logged to
                    // VpnStatus instead of crashing.
                    showLoadingMsg(intent)
                } catch (ane: ActivityNotFoundException) {
                    VpnStatus.logError(R.string.no_vpn_support_image)
                }
            } else {
                homeViewModel.connect()
            }
        }
    }

    /** Back from the earned-time page with time added: connects when the VPN is not up yet. */
    fun onRewardAdFinishedClosed() {
        if (!homeViewModel.vpnManager.isConnected()) {
            onConnectClicked()
        }
    }

    fun disconnect() {
        homeViewModel.disconnect()
    }
}
