/*
 * Runs one VPN service that hosts either the sing-box engine or the OpenVPN engine, chosen by an
 * integer extra on the start intent. onStartCommand goes foreground and ignores a repeat start
 * unless a stopped sing-box engine is being replaced. It then registers the state observer, the
 * stop receiver and the default-network callback, and attaches a new engine. Stopping clears the
 * engine field at once and finishes in the background through stopEngineCoroutine, while onDestroy
 * unregisters whatever the two flags mark as registered. An engine that reports Stopped while
 * ConnectionManager still counts as connected is treated as a system revoke.
 */
package com.talrotec.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.IBinder

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.ui.NotificationHelper
import app.vpn.ConnectionManager
import app.vpn.OpenVpnEngine
import app.vpn.SingboxEngine
import app.vpn.TunProvider
import app.vpn.VpnServiceHandler
import app.vpn.VpnState

import com.talrotec.vpn.singbox.SingboxConfigStore
import com.talrotec.vpn.singbox.Status

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Единый VpnService для обоих протоколов.
 *
 * Протокол передаётся через Intent.
 *
 * Жизненный цикл:
 *   onStartCommand → создаёт нужный VpnServiceHandler
 *   onDestroy      → останавливает всё
 *   onRevoke       → пользователь отозвал VPN из системных настроек
 */
class UnifiedVpnService : VpnService(), TunProvider {

    /**
     * Current engine, or null when none is running; it is internal so NetworkChangeCallback can
     * reach it. It is cleared before any background stop, so a later start builds a new one.
     */
    internal var engine: VpnServiceHandler? = null
    /**
     * Created lazily by ensureForeground and kept across engine restarts.
     */
    private var notificationManager: NotificationHelper? = null
    /**
     * This flag and receiverRegistered make sure repeated starts never register twice, and
     * onDestroy unregisters only what was actually registered.
     */
    private var networkCallbackRegistered = false
    private var receiverRegistered = false
    /**
     * Refreshes the foreground notification on every ConnectionManager state change; the state
     * value itself is ignored.
     */
    private val stateObserver = Observer<VpnState> { _ ->
        notificationManager?.updateNotification(getString(R.string.mg_app_name_key))
    }
    /**
     * Registered as not exported in onStartCommand, so ACTION_STOP from inside the app stops the
     * engine with systemRevoked left false.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_STOP) {
                stopEngine()
            }
        }
    }

    /**
     * Both branches install a listener: when the engine reports Stopped while ConnectionManager
     * still says connected, it logs and calls onSystemVpnRevoked. sing-box gets the service itself
     * and a stateListener, while OpenVPN gets applicationContext and a tunProvider. For example,
     * protocol 1, as sent by start, builds an OpenVpnEngine.
     */
    private fun createEngine(protocolType: Int): VpnServiceHandler {
        // 10000 selects the sing-box engine, anything else OpenVPN
        return if (protocolType == 10000) {
            SingboxEngine(this).apply {
                stateListener = { state: VpnState ->
                    if (state == VpnState.Stopped) {
                        val cm = ConnectionManager.get(this@UnifiedVpnService.applicationContext)
                        if (cm.isConnected()) {
                            wh.Logger2.tag("UnifiedVpnService").info("SingboxEngine: unexpected stop → onSystemVpnRevoked")
                            cm.onSystemVpnRevoked()
                        }
                    }
                }
            }
        } else {
            OpenVpnEngine(applicationContext).apply {
                tunProvider = { state: VpnState ->
                    if (state == VpnState.Stopped) {
                        val cm = ConnectionManager.get(this@UnifiedVpnService.applicationContext)
                        if (cm.isConnected()) {
                            wh.Logger2.tag("UnifiedVpnService").info("OpenVpnEngine: unexpected stop -> onSystemVpnRevoked")
                            cm.onSystemVpnRevoked()
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds this service, so each callback sees whichever engine is current when it fires.
     */
    private val networkCallback = NetworkChangeCallback(this)

    /**
     * Runs on every start command; the helper is built once, but startAsForeground is called each
     * time.
     */
    private fun ensureForeground() {
        if (notificationManager == null) {
            notificationManager = NotificationHelper(this)
        }
        notificationManager?.startAsForeground(getString(R.string.mg_app_name_key))
    }

    /**
     * With no engine, a revoke is still reported directly so ConnectionManager learns of it.
     * Otherwise the field is nulled first, and the wait runs on IO in GlobalScope, outliving this
     * call.
     */
    private fun stopEngine(systemRevoked: Boolean = false) {
        val engine = this.engine
        if (engine == null) {
            if (systemRevoked) ConnectionManager.get(this).onSystemVpnRevoked()
            return
        }

        this.engine = null
        GlobalScope.launch(Dispatchers.IO) {
            stopEngineCoroutine(systemRevoked, engine, this@UnifiedVpnService)
        }
    }

    /**
     * Hands engines the platform tunnel builder through TunProvider.
     */
    override fun newTunBuilder(): VpnService.Builder = Builder()

    /**
     * A binder from VpnService wins. Otherwise only the sing-box action gets the box-service
     * binder. With ALLOW_STOPPED_BINDER false, a missing box service counts as Stopped and null is
     * returned. With no SingboxEngine the status is null, the check passes, and the result is null
     * anyway.
     */
    override fun onBind(intent: Intent?): IBinder? = super.onBind(intent) ?: run {
        if (intent?.action == "com.talrotec.vpn.singbox.SERVICE") {
            val engine = engine as? SingboxEngine
            val allowStopped = intent.getBooleanExtra("com.talrotec.vpn.singbox.ALLOW_STOPPED_BINDER", true)
            if (!allowStopped) {
                val engineStatus = engine?.let { it.boxService?.currentStatus() ?: Status.Stopped }
                if (engineStatus == Status.Stopped) {
                    wh.Logger2.a("[attempt=${SingboxConfigStore.currentAttemptId}] reject stopped singbox binder")
                    return null
                }
            }
            engine?.boxService?.getBinder()
        } else null
    }

    /**
     * Takes the engine out first. With no engine it only cleans up and returns; otherwise it also
     * waits on awaitStatus in the background before the same cleanup. Each unregister is guarded
     * by its flag and swallows exceptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        val engine = engine
        this.engine = null
        engine ?: run {
            if (networkCallbackRegistered) {
                try {
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .unregisterNetworkCallback(networkCallback)
                } catch (_: Exception) {
                }
                networkCallbackRegistered = false
            }
            if (receiverRegistered) {
                try {
                    unregisterReceiver(stopReceiver)
                } catch (_: Exception) {
                }
                receiverRegistered = false
            }
            ConnectionManager.get(this).state.removeObserver(stateObserver)
            notificationManager?.stopForeground()
            return
        }
        // onDestroy does not wait for this, and unlike stopEngine no ConnectionManager callback
        // follows it.
        GlobalScope.launch(Dispatchers.IO) {
            engine.awaitStatus()
        }
        if (networkCallbackRegistered) {
            try {
                (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .unregisterNetworkCallback(networkCallback)
            } catch (_: Exception) {
            }
            networkCallbackRegistered = false
        }
        if (receiverRegistered) {
            try {
                unregisterReceiver(stopReceiver)
            } catch (_: Exception) {
            }
            receiverRegistered = false
        }
        ConnectionManager.get(this).state.removeObserver(stateObserver)
        notificationManager?.stopForeground()
    }

    /**
     * Called when the VPN permission is withdrawn; systemRevoked makes sure onSystemVpnRevoked is
     * reported even without an engine.
     */
    override fun onRevoke() {
        wh.Logger2.a("UnifiedVpnService.onRevoke")
        stopEngine(systemRevoked = true)
    }

    /**
     * Going foreground comes before any early return. A missing intent or extra gives protocol 1.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureForeground()

        val protocolType = intent?.getIntExtra(EXTRA_PROTOCOL_TYPE, 1) ?: 1
        // Если движок уже запущен — игнорировать повторный запуск
        engine?.also { runningEngine ->
            val singboxEngine = runningEngine as? SingboxEngine
            // A non-sing-box engine yields null here, and a sing-box engine without a box service
            // counts as Stopped.
            val singboxStatus = singboxEngine?.let { it.boxService?.currentStatus() ?: Status.Stopped }
            // Example: with a running SingboxEngine whose status is Stopped and protocol 10000
            // requested, the field is cleared and rebuilt below. With a running OpenVpnEngine,
            // every start is ignored.
            if (protocolType == 10000 && singboxStatus == Status.Stopped) {
                wh.Logger2.a("[attempt=${SingboxConfigStore.currentAttemptId}] restarting stopped singbox engine")
                engine = null
            } else {
                wh.Logger2.a(
                    "[attempt=${SingboxConfigStore.currentAttemptId}] onStartCommand ignored, " +
                        "protocolType=$protocolType engine=${runningEngine::class.java.simpleName} " +
                        "singboxStatus=$singboxStatus"
                )
                return START_NOT_STICKY
            }
        }

        // Added on each start that passes the guard; onDestroy removes it.
        ConnectionManager.get(this).state.observeForever(stateObserver)
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(
                this,
                stopReceiver,
                IntentFilter(ACTION_STOP),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            receiverRegistered = true
        }
        engine = createEngine(protocolType)

        // Passes this service, which is also the TunProvider, to the new engine.
        engine!!.attachService(this)

        // Registered after the engine is set, so the first callback for the current network finds
        // an engine to act on.
        if (!networkCallbackRegistered) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(networkCallback)
            networkCallbackRegistered = true
        }

        // START_NOT_STICKY — Android не пытается перезапустить сервис после kill.
        return START_NOT_STICKY
    }

    override fun protect(socket: Int) = super.protect(socket)

    companion object {
        const val ACTION_STOP = "com.talrotec.vpn.ACTION_STOP"
        const val EXTRA_PROTOCOL_TYPE = "protocol_type"

        // Always requests protocol 1, OpenVPN. startForegroundService expects the service to go
        // foreground soon, and onStartCommand does that first.
        fun start(context: Context) {
            val intent = Intent(context, UnifiedVpnService::class.java).apply {
                putExtra(EXTRA_PROTOCOL_TYPE, 1)
            }
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
