package app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.y_2

import com.talrotec.vpn.R
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.plato.main.MainActivity

class NotificationHelper(val service: UnifiedVpnService) {
    /**
     * Resolved through ActionRunner kind 0 and forced right away in init.
     */
    val notificationManager: Lazy<Any?> = lazy(ActionRunner(this, 0))

    init {
        // The channel must exist before notifications can be posted on it. Re-creating an existing
        // channel only updates its name and description.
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
        // FLAG_IMMUTABLE is required on newer Android versions. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing intent with request code 0.
        val pendingIntent = PendingIntent.getActivity(
            service,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The channel id must match the one created in init.
        val builder = y_2(service, "vpn_service")
        builder.e = y_2.b(title)
        builder.f = y_2.b("")
        builder.r.icon = R.drawable.ic_launcher_notice
        builder.g = pendingIntent
        builder.c(2)
        builder.c(8)
        builder.k = false
        builder.n = "service"
        builder.m = true
        builder.j = -1
        return builder.a()
    }

}
