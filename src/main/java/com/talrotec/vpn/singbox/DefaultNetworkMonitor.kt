/*
 * Keeps defaultNetwork, a volatile field other threads can read, on the system default network.
 * start registers a default-network callback and seeds the field from the current active network;
 * stop unregisters it and clears the field.
 */
package com.talrotec.vpn.singbox

import android.net.ConnectivityManager
import android.net.Network
import logging.Logger2

/** Follows the system's default network while the sing-box service runs. */
object DefaultNetworkMonitor {
    @Volatile
    var defaultNetwork: Network? = null
        private set

    private var callback: ConnectivityManager.NetworkCallback? = null

    private val connectivity: ConnectivityManager
        get() = SingboxCore.context.getSystemService(ConnectivityManager::class.java)

    fun start() {
        // Repeated calls while registered do nothing, so start registers one callback until stop.
        if (callback != null) return
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = handleNetwork(network)

            override fun onLost(network: Network) {
                // A lost network clears the field only if it is still the current one, so a late
                // loss of an older network keeps the newer value.
                if (defaultNetwork == network) defaultNetwork = null
            }
        }
        connectivity.registerDefaultNetworkCallback(cb)
        callback = cb
        // Seeds the field at once instead of waiting for the first callback.
        connectivity.activeNetwork?.let { handleNetwork(it) }
    }

    fun stop() {
        callback?.let { connectivity.unregisterNetworkCallback(it) }
        callback = null
        defaultNetwork = null
    }

    fun handleNetwork(network: Network) {
        defaultNetwork = network
        Logger2.tag("DefaultNetworkMonitor").debug("default network %s", network)
    }
}
