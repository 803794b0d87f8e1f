/*
 * Gaining and losing the default network both call detachService on the service's current engine.
 * With no engine set, nothing happens.
 */
package com.talrotec.vpn

import android.net.ConnectivityManager

class NetworkChangeCallback(
    private val service: UnifiedVpnService,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: android.net.Network) {
        service.engine?.detachService()
    }

    override fun onLost(network: android.net.Network) {
        service.engine?.detachService()
    }
}
