/*
 * connect binds UnifiedVpnService with BIND_AUTO_CREATE; when the binder arrives,
 * onServiceConnected registers an IServiceCallback stub and reports the current status. The stub
 * maps the ordinals it receives back to Status and Alert. disconnect unregisters that stub and
 * unbinds; with restartIfNeeded a lost service is rebound through the same pair of calls.
 */
package com.talrotec.vpn.singbox

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import logging.Logger2

/**
 * Binds the sing-box binder of UnifiedVpnService (action com.talrotec.vpn.singbox.SERVICE) and hands
 * its status and alerts to [callback]; the status at bind time is delivered first.
 */
class ServiceConnection(
    private val context: Context,
    private val callback: Callback,
    private val runGarbageCollection: Boolean = false,
    private val restartIfNeeded: Boolean = false,
    private val attemptId: String = "",
) : android.content.ServiceConnection {

    interface Callback {
        fun onServiceStatusChanged(status: Status)

        fun onServiceAlert(type: Alert, message: String?)
    }

    private var service: IService? = null
    private var bound = false

    private val serviceCallback = object : IServiceCallback.Stub() {
        override fun onServiceStatusChanged(status: Int) {
            // An ordinal outside Status.values() throws ArrayIndexOutOfBoundsException.
            callback.onServiceStatusChanged(Status.values()[status])
        }

        override fun onServiceAlert(type: Int, message: String?) {
            callback.onServiceAlert(Alert.values()[type], message)
        }
    }

    fun connect() {
        val intent = Intent(ACTION).setClassName(context, "com.talrotec.vpn.UnifiedVpnService")
        // bound records whether bindService accepted the request, so disconnect unbinds only after
        // a successful bind.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        Logger2.tag("ServiceConnection").debug("[attempt=%s] bind=%s", attemptId, bound)
    }

    fun disconnect() {
        service?.unregisterCallback(serviceCallback)
        service = null
        if (bound) {
            bound = false
            try {
                // unbindService throws IllegalArgumentException when the connection is not
                // registered; that case is ignored.
                context.unbindService(this)
            } catch (_: IllegalArgumentException) {
            }
        }
        if (runGarbageCollection) System.gc()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder or one without a local IService leaves service null and registers nothing.
        val service = IService.Stub.asInterface(binder) ?: return
        this.service = service
        service.registerCallback(serviceCallback)
        callback.onServiceStatusChanged(Status.values()[service.status])
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        Logger2.tag("ServiceConnection").debug("[attempt=%s] service disconnected", attemptId)
        // Rebinds only while still bound, so a late call after disconnect does nothing.
        if (restartIfNeeded && bound) {
            disconnect()
            connect()
        }
    }

    companion object {
        const val ACTION = "com.talrotec.vpn.singbox.SERVICE"
    }
}
