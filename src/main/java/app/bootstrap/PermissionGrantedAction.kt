package app.bootstrap

import androidx.activity.result.ActivityResult

/**
 * Run by VpnConnectCallback when the system VPN permission was granted in the reward-time mode: the
 * remaining-time checks ran before the permission prompt, so the VPN connects now.
 */
class PermissionGrantedAction(val result: ActivityResult, val owner: HomeFragment) : () -> Unit {
    override fun invoke() {
        owner.homeViewModel.connect()
    }
}
