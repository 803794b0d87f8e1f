/*
 * Runs a sing-box core through a libbox CommandServer on behalf of an Android service, and reports
 * its state through the shared status LiveData that the binder and notification both observe.
 * onStartCommand moves status from Stopped to Starting and registers the close/idle receiver. It
 * then creates the command server and calls startService on an IO coroutine; these must run in
 * that order because commandServer is only assigned by startCommandServer. Three teardown paths
 * close the TUN fd, stop DefaultNetworkMonitor, close the server, set Stopped and call stopSelf:
 * stopService for user, revoke or agent stops, serviceStop when the library asks, and stopAndAlert
 * on failures. pendingStop carries a stop that arrives during Starting until startService can
 * honour it.
 */
package com.talrotec.vpn.singbox

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.talrotec.vpn.UnifiedVpnService
import io.albeto.libbox.AgentHandler
import io.albeto.libbox.CommandServer
import io.albeto.libbox.CommandServerHandler
import io.albeto.libbox.Notification
import io.albeto.libbox.OverrideOptions
import io.albeto.libbox.PlatformInterface
import io.albeto.libbox.SystemProxyStatus
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Implements CommandServerHandler so the library can call back into serviceReload, serviceStop,
 * writeDebugMessage and the system-proxy hooks.
 */
class BoxService(
    private val service: Service,
    private val platformInterface: PlatformInterface
) : CommandServerHandler {

    companion object {
        private const val TAG = "BoxService"

        /**
         * 15 × 60 × 1000 = 900000 ms, i.e. fifteen minutes.
         */
        private const val PROFILE_UPDATE_INTERVAL = 15 * 60 * 1000L

        /**
         * Uses startForegroundService, so on Android 8+ the started service must call
         * startForeground shortly after it starts.
         */
        fun start(context: Context) {
            val intent = Intent(context, UnifiedVpnService::class.java)
            intent.putExtra("protocol_type", 10000)
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * The broadcast is restricted to this package and only reaches the receiver below while it
         * is registered, i.e. between onStartCommand and a stop.
         */
        fun stop(context: Context) {
            context.sendBroadcast(
                Intent("com.talrotec.vpn.singbox.SERVICE_CLOSE").setPackage(context.packageName)
            )
        }
    }

    /**
     * Every stop path copies this into a local, nulls the field, then closes the copy, so the
     * descriptor is closed at most once per path.
     */
    var fileDescriptor: ParcelFileDescriptor? = null
    /**
     * Assigned only by startCommandServer; any member that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandServer: CommandServer
    /**
     * Set only while Starting, then read and cleared on the main thread by startService,
     * stopAndAlert or the next onStartCommand.
     */
    private var pendingStop = false
    /**
     * Keeps register and unregister paired, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    private var lastProfileName: String = ""
    /**
     * Direct writes to value happen on the main thread, as LiveData requires; serviceStop uses
     * postValue because it may run on another thread.
     */
    internal val status = MutableLiveData<Status>(Status.Stopped)
    /**
     * A null LiveData value is reported as Stopped.
     */
    fun currentStatus(): Status = status.value ?: Status.Stopped
    /**
     * The lambda reads onStatusChanged when it is called, so a callback assigned after
     * construction still receives updates.
     */
    private val binder = ServiceBinder(status) { s -> onStatusChanged?.invoke(s) }
    private val notification = ServiceNotification(status, service)

    var onStatusChanged: ((Status) -> Unit)? = null

    internal fun getBinder(): IBinder = binder

    /**
     * Starting and Started both return false.
     */
    fun isAlreadyStopped(): Boolean {
        val s = status.value
        return s == Status.Stopped || s == Status.Stopping
    }

    /**
     * Passed to the core on every start or reload; its callbacks hop to the main looper before
     * calling stopService, which writes status.value.
     */
    private val agentHandler = object : AgentHandler {

        override fun onAgentKillClient() {
            val aid = SingboxConfigStore.currentAttemptId
            Logger.tag(TAG).info("[attempt=$aid] onAgentKillClient → stopping service")
            Handler(Looper.getMainLooper()).post {
                stopService()
            }
        }

        // The probes run on IO so the callback returns at once, and the service stops only when
        // every probe fails.
        override fun onReconnectFailed() {
            Logger.tag(TAG).info("[attempt=${SingboxConfigStore.currentAttemptId}] onReconnectFailed")
            GlobalScope.launch(Dispatchers.IO) {
                val aid = SingboxConfigStore.currentAttemptId
                val ok = reachable()
                Logger.tag(TAG).info("[attempt=$aid] onReconnectFailed probe=$ok")
                // Если ни одна проба не прошла — останавливаем сервис.
                if (!ok) {
                    Handler(Looper.getMainLooper()).post {
                        stopService()
                    }
                }
            }
        }

        /**
         * Параллельные пробы. true, если прошла хотя бы одна.
         */
        private suspend fun reachable(): Boolean = coroutineScope {
            // All four probes run concurrently; for example, three failures and one success give
            // true. If a probe throws, coroutineScope cancels the rest and the exception
            // propagates instead of a result.
            listOf(
                async { commandServer.probe() },
                async { commandServer.probeURL("http://cp.cloudflare.com/generate_204") },
                async { commandServer.probeURL("http://captive.apple.com/") },
                async { commandServer.probeURL("http://www.google.com/generate_204") },
            ).awaitAll().any { it }
        }
    }

    /**
     * Registered in onStartCommand, not exported, and it handles only the close action and Doze
     * changes.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.talrotec.vpn.singbox.SERVICE_CLOSE" -> {
                    stopService()
                }
                PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED -> {
                    serviceUpdateIdleMode()
                }
            }
        }
    }

    /**
     * A failure is reported back to the same server through setError, not thrown.
     */
    private fun closeService() {
        try {
            commandServer.closeService()
        } catch (e: Throwable) {
            commandServer.setError("android: close service: " + e.message)
        }
    }

    /**
     * The default is read at call time, so it closes whichever server is current; serviceStop
     * passes a captured one instead.
     */
    private fun closeCommandServer(server: CommandServer = commandServer) {
        try {
            server.close()
        } catch (e: Throwable) {
            Logger.tag(TAG).warn(e, "[attempt=${SingboxConfigStore.currentAttemptId}] commandServer.close failed")
        }
    }

    /**
     * Pauses the core when the device enters Doze and wakes it when it leaves, on every idle-mode
     * broadcast.
     */
    private fun serviceUpdateIdleMode() {
        val pm = service.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (pm.isDeviceIdleMode) {
            commandServer.pause()
        } else {
            commandServer.wake()
        }
    }

    /**
     * The server is started before it is stored, so if start throws, the field is not updated and
     * onStartCommand alerts with StartCommandServer.
     */
    private fun startCommandServer() {
        val aid = SingboxConfigStore.currentAttemptId
        Logger.tag(TAG).debug("[attempt=$aid] startCommandServer")
        val server = CommandServer(this, platformInterface)
        server.start()
        commandServer = server
    }

    /**
     * Runs on IO after startCommandServer: config check, notification, network monitor, core load,
     * then two main-thread checks of pendingStop. Any failure ends in stopAndAlert with the server
     * closed.
     */
    private suspend fun startService() {
        try {
            Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] startService begin")

            // No config means the core is never loaded; the server is closed and
            // EmptyConfiguration is reported.
            val tunnelConfig = SingboxConfigStore.currentTunnelConfig
            if (tunnelConfig == null) {
                Logger.tag(TAG).info("[attempt=${SingboxConfigStore.currentAttemptId}] tunnelConfig is null")
                closeCommandServer()
                stopAndAlert(Alert.EmptyConfiguration)
                return
            }

            lastProfileName = "PlatoBox"
            withContext(Dispatchers.Main) {
                notification.show(lastProfileName, "")
            }

            // Started before the core loads, and each stop and alert path stops it again.
            DefaultNetworkMonitor.start()

            try {
                val overrideOptions = OverrideOptions()
                commandServer.startOrReloadServiceWithTunnelConfig(
                    tunnelConfig,
                    overrideOptions,
                    agentHandler
                )
                Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] commandServer start/reload finished")
            } catch (e: Exception) {
                Logger.tag(TAG).error(e, "[attempt=${SingboxConfigStore.currentAttemptId}] startOrReload failed")
                closeCommandServer()
                stopAndAlert(Alert.CreateService, e.message)
                return
            }

            commandServer.needWIFIState()

            // Если stop пришёл во время запуска — останавливаемся сразу после старта.
            val shouldStop = withContext(Dispatchers.Main) {
                if (pendingStop) {
                    Logger.tag(TAG).info("[attempt=${SingboxConfigStore.currentAttemptId}] pendingStop=true, stop after start")
                    pendingStop = false
                    if (receiverRegistered) {
                        service.unregisterReceiver(receiver)
                        receiverRegistered = false
                    }
                    notification.close()
                    status.value = Status.Stopped
                    service.stopSelf()
                    true
                } else {
                    false
                }
            }
            if (shouldStop) {
                fileDescriptor?.let {
                    it.close()
                    fileDescriptor = null
                }
                DefaultNetworkMonitor.stop()
                closeService()
                commandServer.close()
                return
            }

            // The second check covers a stop that arrives between the two main-thread blocks.
            // Status is already Started here, so stopService takes its normal teardown path rather
            // than setting pendingStop again.
            val stoppedImmediately = withContext(Dispatchers.Main) {
                status.value = Status.Started
                Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] status=Started")
                notification.show(lastProfileName, "")
                if (pendingStop) {
                    stopService()
                    true
                } else {
                    false
                }
            }
            // The running notification starts only if that second check did not stop the service.
            if (!stoppedImmediately) {
                notification.start()
            }
        } catch (e: Exception) {
            Logger.tag(TAG).error(e, "[attempt=${SingboxConfigStore.currentAttemptId}] startService failed")
            closeCommandServer()
            stopAndAlert(Alert.StartService, e.message)
        }
    }

    /**
     * Safe to call from IO: fd and monitor are closed on the calling thread, while receiver,
     * notification, the client alert and status run on main. Clients receive the Alert ordinal, so
     * reordering Alert entries changes the codes they see.
     */
    private suspend fun stopAndAlert(type: Alert, message: String? = null) {
        val aid = SingboxConfigStore.currentAttemptId
        val pfd = fileDescriptor
        fileDescriptor = null

        try {
            pfd?.close()
        } catch (e: Throwable) {
            Logger.tag(TAG).warn(e, "[attempt=$aid] stopAndAlert close tun fd failed")
        }
        try {
            DefaultNetworkMonitor.stop()
        } catch (e: Throwable) {
            Logger.tag(TAG).warn(e, "[attempt=$aid] stopAndAlert DefaultNetworkMonitor.stop failed")
        }

        withContext(Dispatchers.Main) {
            pendingStop = false
            if (receiverRegistered) {
                service.unregisterReceiver(receiver)
                receiverRegistered = false
            }
            notification.close()
            binder.broadcast { callback ->
                callback.onServiceAlert(type.ordinal, message)
            }
            status.value = Status.Stopped
            Logger.tag(TAG).debug("[attempt=$aid] stopAndAlert status=Stopped")
            service.stopSelf()
        }
    }

    /**
     * Must run on the main thread. Trace from Started: status becomes Stopping, the receiver and
     * notification are removed, then IO closes the fd, the monitor and the server, sets Stopped
     * with stopSelf, and finally calls closeService.
     */
    fun stopService() {
        Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] stopService status=${status.value}")

        when (status.value) {
            Status.Stopped, Status.Stopping -> return
            Status.Starting -> {
                pendingStop = true
                Logger.tag(TAG).info("[attempt=${SingboxConfigStore.currentAttemptId}] stop requested in Starting, set pendingStop=true")
                return
            }
            else -> {}
        }

        status.value = Status.Stopping
        Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] status=Stopping")

        if (receiverRegistered) {
            service.unregisterReceiver(receiver)
            receiverRegistered = false
        }
        notification.close()

        val aid = SingboxConfigStore.currentAttemptId
        // Locals pin this run's server and fd, so a restart that reassigns the fields is not torn
        // down by this coroutine.
        val localServer = commandServer
        val localFd = fileDescriptor
        fileDescriptor = null

        GlobalScope.launch(Dispatchers.IO) {
            Logger.tag(TAG).debug("[attempt=$aid] close tun fd begin")
            try {
                localFd?.close()
            } catch (e: Throwable) {
                Logger.tag(TAG).warn(e, "[attempt=$aid] close tun fd failed")
            }
            Logger.tag(TAG).debug("[attempt=$aid] close tun fd end")

            Logger.tag(TAG).debug("[attempt=$aid] DefaultNetworkMonitor.stop begin")
            try {
                DefaultNetworkMonitor.stop()
            } catch (e: Throwable) {
                Logger.tag(TAG).warn(e, "[attempt=$aid] DefaultNetworkMonitor.stop failed")
            }
            Logger.tag(TAG).debug("[attempt=$aid] DefaultNetworkMonitor.stop end")

            Logger.tag(TAG).debug("[attempt=$aid] async commandServer.close begin")
            try {
                localServer.close()
                Logger.tag(TAG).debug("[attempt=$aid] async commandServer.close end")
            } catch (e: Throwable) {
                Logger.tag(TAG).warn(e, "[attempt=$aid] async commandServer.close failed")
            }

            // Закрытие коммандсервера завершено -> emit Stopped
            withContext(Dispatchers.Main) {
                status.value = Status.Stopped
                Logger.tag(TAG).debug("[attempt=$aid] status=Stopped")
                service.stopSelf()
            }

            Logger.tag(TAG).debug("[attempt=$aid] async closeService begin")
            try {
                localServer.closeService()
                Logger.tag(TAG).debug("[attempt=$aid] async closeService end")
            } catch (e: Throwable) {
                Logger.tag(TAG).warn(e, "[attempt=$aid] async closeService failed")
                // setError can itself throw on a closed server; that failure is deliberately
                // ignored.
                try {
                    localServer.setError("android: close service: " + e.message)
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    /**
     * Blocks the library's calling thread until the reload, or the alert that follows a failed
     * reload, completes.
     */
    override fun serviceReload() {
        runBlocking { serviceReload0() }
    }

    /**
     * Mirrors the config and load steps of startService but leaves status and notification alone
     * on success, so a reload of a running service stays Started.
     */
    suspend fun serviceReload0() {
        val tunnelConfig = SingboxConfigStore.currentTunnelConfig
        if (tunnelConfig == null) {
            closeCommandServer()
            stopAndAlert(Alert.EmptyConfiguration)
            return
        }

        lastProfileName = "TalroTec"

        try {
            val overrideOptions = OverrideOptions()
            commandServer.startOrReloadServiceWithTunnelConfig(
                tunnelConfig,
                overrideOptions,
                agentHandler
            )
        } catch (e: Exception) {
            closeCommandServer()
            stopAndAlert(Alert.CreateService, e.message)
            return
        }
        commandServer.needWIFIState()
    }

    /**
     * The fd is closed synchronously here, so its IOException reaches the library caller; the rest
     * of the teardown runs on IO and then on main.
     */
    @Throws(IOException::class)
    override fun serviceStop() {
        val aid = SingboxConfigStore.currentAttemptId
        Logger.tag(TAG).debug("[attempt=$aid] serviceStop")
        notification.close()
        status.postValue(Status.Stopping)
        fileDescriptor?.close()
        fileDescriptor = null
        closeService()
        val localServer = commandServer
        GlobalScope.launch(Dispatchers.IO) {
            try {
                DefaultNetworkMonitor.stop()
            } catch (e: Throwable) {
                Logger.tag(TAG).warn(e, "[attempt=$aid] DefaultNetworkMonitor.stop failed")
            }
            // Closes the server captured above, not whatever commandServer holds when the
            // coroutine runs.
            closeCommandServer(localServer)
            withContext(Dispatchers.Main) {
                if (receiverRegistered) {
                    service.unregisterReceiver(receiver)
                    receiverRegistered = false
                }
                status.value = Status.Stopped
                service.stopSelf()
            }
        }
    }

    /**
     * A null message is logged as an empty string.
     */
    override fun writeDebugMessage(message: String?) {
        Logger.tag("sing-box-lib").debug(message ?: "")
    }

    /**
     * The flag is ignored and every call triggers a full reload.
     */
    override fun setSystemProxyEnabled(isEnabled: Boolean) {
        serviceReload()
    }

    /**
     * Returns a default-constructed status on every call.
     */
    override fun getSystemProxyStatus(): SystemProxyStatus {
        return SystemProxyStatus()
    }

    /**
     * Only a Stopped service starts; any other state is ignored. START_NOT_STICKY tells the system
     * not to recreate the service after it kills it.
     */
    internal fun onStartCommand(): Int {
        SingboxCore.setContext(service.applicationContext)

        if (status.value != Status.Stopped) {
            Logger.tag(TAG).info("[attempt=${SingboxConfigStore.currentAttemptId}] onStartCommand ignored, status=${status.value}")
            return Service.START_NOT_STICKY
        }
        // Clears a stop request left over from an earlier run.
        pendingStop = false
        status.value = Status.Starting
        Logger.tag(TAG).debug("[attempt=${SingboxConfigStore.currentAttemptId}] onStartCommand status=Starting")

        notification.show(lastProfileName, "")

        if (!receiverRegistered) {
            val filter = IntentFilter()
            filter.addAction("com.talrotec.vpn.singbox.SERVICE_CLOSE")
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            ContextCompat.registerReceiver(service, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }

        // Запускаем ядро в IO-корутине, не блокируя onStartCommand.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                startCommandServer()
            } catch (e: Exception) {
                stopAndAlert(Alert.StartCommandServer, e.message)
                return@launch
            }
            startService()
        }

        return Service.START_NOT_STICKY
    }

    internal fun onBind(): IBinder {
        return binder
    }

    /**
     * Only the binder is closed here; core teardown happens through the stop paths.
     */
    internal fun onDestroy() {
        binder.close()
    }

    /**
     * Takes the same path as a user stop, including the pendingStop deferral while Starting.
     */
    internal fun onRevoke() {
        stopService()
    }

    /**
     * The builder is made on the calling thread and posted on main. Creating a channel whose id
     * already exists only updates it, and notifying with typeID replaces the previous notification
     * of the same type.
     */
    internal fun sendNotification(notification: Notification) {
        val builder = NotificationCompat.Builder(service, notification.identifier)
            .setShowWhen(false)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // Blank or null subtitles are left off so no empty subtext line is shown.
        if (!notification.subtitle.isNullOrBlank()) {
            builder.setSubText(notification.subtitle)
        }
        GlobalScope.launch(Dispatchers.Main) {
            val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(
                NotificationChannel(
                    notification.identifier,
                    notification.typeName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(notification.typeID, builder.build())
        }
    }
}
