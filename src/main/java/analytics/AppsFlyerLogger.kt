package analytics

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.appsflyer.AppsFlyerLib
import app.core.AppContext
import app.device.VpnConfigStore
import app.locale.LanguageHelper
import com.android.billingclient.api.l0_2
import logging.Logger2
import java.util.TimeZone

object AppsFlyerLogger {
    /**
     * Country falls back in order: IP region, fixed region, then a region from the default time
     * zone.
     */
    fun logEvent2(name: String, map: Map<String, Any?>?) {
        val value = VpnConfigStore.deviceInfo
        var country = value?.getIpRegion()
        if (country.isNullOrEmpty()) {
            country = value?.getFixedRegion()
        }
        if (country.isNullOrEmpty()) {
            country = LanguageHelper.getRegionByTimeZone(TimeZone.getDefault().id)
        }
        // Sent as is, empty when unknown, without the fallbacks used for AFEventParamCountry.
        val countryServer = VpnConfigStore.deviceInfo?.getIpRegion() ?: ""
        val countryLocal = VpnConfigStore.deviceInfo?.getRegisterRegion() ?: ""
        // Whether the active network goes through a VPN
        val isVpn = try {
            val manager = AppContext.getApp().getSystemService("connectivity") as ConnectivityManager
            manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        } catch (e: Exception) {
            // Any failure reading network capabilities reports the device as not on a VPN.
            false
        }
        
        val standardEvent = mutableMapOf<String, Any?>(
            "plato_country_ip" to countryServer,
            "plato_country_fixed" to countryLocal,
            "plato_onvpn" to (if (isVpn) "1" else "0"),
            "AFEventParamCountry" to country,
            "ver" to "${l0_2.o()}-${l0_2.n()}"
        )

        // Caller keys are added last, so they override standard keys of the same name.
        map?.let { standardEvent.putAll(it) }

        Logger2.log("AppsFlyer Event $name")
        AppsFlyerLib.getInstance().logEvent(AppContext.getApp(), name, standardEvent)
    }
}
