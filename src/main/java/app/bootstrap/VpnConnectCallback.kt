/*
 * Handles activity results for the home screen, either the system VPN permission prompt or a
 * String result, and passes them on to the owning HomeFragment's presenter and view model.
 */
package app.bootstrap

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.device.VpnConfigStore
import app.ui.ActionRunner
import com.talrotec.vpn.R
import com.talrotec.vpn.ics.core.ConnectionStatus
import com.talrotec.vpn.ics.core.VpnStatus
import com.talrotec.vpn.plato.home.alwayson.SettingAlwaysOnActivity

// Mode 0 receives the VPN permission result, any other mode a String result.
class VpnConnectCallback(
    val owner: HomeFragment,
    val mode: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 casts without a check, so it must only be registered for a contract that
                // returns an ActivityResult.
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val connectAction = PermissionGrantedAction(activityResult, owner)
                    // A missing device info or ad setting counts as 0, which sends the connect
                    // through the presenter. Only an explicit 1 runs the granted action directly.
                    // Result codes other than OK and CANCELED match neither branch and do nothing.
                    val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                    if (openReward == 1) {
                        connectAction.invoke()
                    } else {
                        owner.adPresenter.onConnectClicked()
                    }
                }

                if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                    VpnStatus.updateStateString(
                        "USER_VPN_PERMISSION_CANCELLED",
                        "",
                        R.string.state_user_vpn_permission_cancelled,
                        ConnectionStatus.LEVEL_NOTCONNECTED
                    )
                    // Cancelled within 200 ms of the pause: open the always-on settings screen
                    if (System.currentTimeMillis() - owner.pauseTime < 200) {
                        // With pauseTime at 1000 and a cancel at 1150 the gap is 150, so the
                        // screen opens; a cancel at 1250 does not open it. A null activity also
                        // skips the launch.
                        owner.activity?.startActivity(
                            Intent(
                                owner.activity,
                                SettingAlwaysOnActivity::class.java
                            )
                        )
                    }
                }
            }
            else -> {
                // A null or empty string ends handling before the discount text is refreshed.
                val from = result as String?
                if (from.isNullOrEmpty()) return

                owner.updateDiscountText()
                // When idle, the rate flag is reset and connection data is prepared. When
                // connected or connecting, the node is switched instead, so a result never
                // triggers both.
                if (!owner.homeViewModel.vpnManager.isConnected() && !owner.homeViewModel.vpnManager.isConnecting()) {
                    val presenter = owner.adPresenter
                    val viewModel = presenter.homeViewModel
                    viewModel.resetCanShowRate()
                    viewModel.prepareConnectData(ActionRunner(presenter, 5))
                    return
                }

                owner.homeViewModel.switchNode()
            }
        }
    }
}
