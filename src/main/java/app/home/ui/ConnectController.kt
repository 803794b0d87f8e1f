package app.home.ui

import android.content.ActivityNotFoundException
import android.net.VpnService
import app.bootstrap.MainActionHandler
import app.bootstrap.MainScreenSource
import app.log.Logger2
import app.util.TaskRunner
import com.blankj.utilcode.util.i
import com.blankj.utilcode.util.t_2
import com.talrotec.vpn.R
import com.talrotec.vpn.ics.core.ConnectionStatus
import com.talrotec.vpn.ics.core.VpnStatus
import com.talrotec.vpn.plato.home.HomeViewModel

class ConnectController(
    val viewModel: HomeViewModel,
    val uiStateDelegate: MainViewCallbacks,
    val countdownDelegate: CountdownDelegate,
    val showAd: MainActionHandler,
    val launchVpnPermission: MainActionHandler,
    val showRemainTimeLess: MainScreenSource,
    val getStringRes: MainActionHandler,
    val getContext: MainScreenSource
) {
    fun onConnectClicked() {
        // Marked before any branch, so a click that ends in a toast or the permission prompt still
        // counts as user-triggered.
        viewModel.markUserTriggered()

        if (!i.b()) {
            // A null or empty resource string is replaced with fixed placeholder text, so the
            // toast always has something to show.
            var message = getStringRes(R.string.mg_network_not_available_android) as String?
            if (message == null) {
                message = "toast null"
            } else if (message.isEmpty()) {
                message = "toast nothing"
            }
            TaskRunner.execute(t_2(message, 0))
            Logger2.tag("platoConnect").log("❌  Network not available")

            // In this branch an existing connection is also torn down instead of being left up.
            if (viewModel.vpnManager.isConnected()) {
                disconnect()
            }
        } else {
            // Without a context the click stops here: no permission check and no connect.
            val context = getContext.host.context ?: return
            val intent = VpnService.prepare(context)
            // VpnService.prepare returns an intent only when user consent is still needed; null
            // means consent is already granted, so connect runs straight away.
            if (intent != null) {
                VpnStatus.updateStateString(
                    "USER_VPN_PERMISSION",
                    "",
                    R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
                )
                Logger2.tag("platoConnect").log("❌  Waiting for VPN permission")
                try {
                    launchVpnPermission(intent)
                } catch (ane: ActivityNotFoundException) {
                    VpnStatus.logError(R.string.no_vpn_support_image)
                }
            } else {
                viewModel.connect()
            }
        }
    }

    fun disconnect() {
        viewModel.disconnect()
    }
}
