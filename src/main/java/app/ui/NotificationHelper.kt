/*
 * Creates the low-importance notification channel as soon as it is constructed, and builds an
 * ongoing notification that opens MainActivity when tapped. startAsForeground and
 * updateNotification both post under the same id, so an update replaces the foreground
 * notification rather than adding another one. The NotificationManager comes from a lazy backed by
 * ActionRunner type 0.
 */
package app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.talrotec.vpn.R
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.plato.main.MainActivity

class NotificationHelper(val service: UnifiedVpnService) {
    val notificationManager: Lazy<Any?> = lazy(ActionRunner(this, 0))

    /**
     * NotificationChannel needs API 26. Creating a channel that already exists only updates its
     * name and description.
     */
    init {
        val channel = NotificationChannel(
            "vpn_service",
            "VPN Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "VPN connection status and statistics"
            setShowBadge(false)
        }
        (notificationManager.value as NotificationManager).createNotificationChannel(channel)
    }

    fun buildNotification(title: String): Notification {
        val notificationIntent = Intent(service, MainActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, every build reuses one PendingIntent.
        // FLAG_IMMUTABLE is required when targeting API 31 or higher.
        val pendingIntent = PendingIntent.getActivity(
            service,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // This channel id must match the id created in init.
        val builder = NotificationCompat.Builder(service, "vpn_service")
        builder.setContentTitle(title)
        builder.setContentText("")
        builder.setSmallIcon(R.drawable.ic_launcher_notice)
        builder.setContentIntent(pendingIntent)
        builder.setOngoing(true)
        // Repeated updates under the same id do not sound or vibrate again.
        builder.setOnlyAlertOnce(true)
        builder.setShowWhen(false)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.setLocalOnly(true)
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        return builder.build()
    }

    /** Puts the service in the foreground with the ongoing notification (UnifiedVpnService on each start). */
    fun startAsForeground(title: String) {
        service.startForeground(NOTIFICATION_ID, buildNotification(title))
    }

    /** Re-posts the ongoing notification, e.g. when the VPN state changes. */
    fun updateNotification(title: String) {
        (notificationManager.value as NotificationManager).notify(NOTIFICATION_ID, buildNotification(title))
    }

    fun stopForeground() {
        // STOP_FOREGROUND_REMOVE also removes the notification.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
