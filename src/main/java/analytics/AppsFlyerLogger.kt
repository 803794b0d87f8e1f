/*
 * Sends an AppsFlyer event after merging the caller's parameters over a common set of fields: the
 * resolved country, the raw server and local regions, whether the active network is a VPN, and the
 * app version.
 */
package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import app.device.VpnConfigStore
import app.locale.LanguageHelper
import logging.Logger2
import java.util.TimeZone

object AppsFlyerLogger {
    /**
     * Country falls back from ipRegion to fixedRegion, then to a region derived from the default
     * time zone id.
     */
    fun logEvent2(name: String, map: Map<String, Any?>?) {
        val value = VpnConfigStore.deviceInfo
        var country = value?.ipRegion
        if (country.isNullOrEmpty()) {
            country = value?.fixedRegion
        }
        if (country.isNullOrEmpty()) {
            country = LanguageHelper.getRegionByTimeZone(TimeZone.getDefault().id)
        }
        // Both raw regions are still sent separately, as empty strings when missing.
        val countryServer = VpnConfigStore.deviceInfo?.ipRegion ?: ""
        val countryLocal = VpnConfigStore.deviceInfo?.fixedRegion ?: ""
        // Whether the active network goes through a VPN
        val isVpn = try {
            // With no active network, or if the lookup throws, isVpn is false.
            val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        } catch (e: Exception) {
            false
        }
        
        val standardEvent = mutableMapOf<String, Any?>(
            "plato_country_ip" to countryServer,
            "plato_country_fixed" to countryLocal,
            "plato_onvpn" to (if (isVpn) "1" else "0"),
            "AFEventParamCountry" to country,
            "ver" to "${AppUtils.getAppVersionName()}-${AppUtils.getAppVersionCode()}"
        )

        // Caller keys are added last, so a caller key with the same name replaces the standard
        // value.
        map?.let { standardEvent.putAll(it) }

        Logger2.log("AppsFlyer Event $name")
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), name, standardEvent)
    }
}
