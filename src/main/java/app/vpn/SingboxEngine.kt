/*
 * Bridges the sing-box BoxService to UnifiedVpnService. attachService creates the BoxService,
 * forwards its status changes to statusListener and starts it; openTun builds and establishes the
 * TUN interface from the engine's TunOptions and returns its descriptor. awaitStatus stops the
 * service, waits up to 5000 ms for Stopped, then clears tunProvider and boxService. tunProvider is
 * shared state: openTun throws unless attachService has set it, and autoDetectInterfaceControl
 * acts only while it is set. Log lines carry SingboxConfigStore.currentAttemptId so start, TUN
 * setup and stop of one attempt can be matched.
 */
package app.vpn

import android.content.pm.PackageManager
import android.net.ProxyInfo
import android.os.Build
import app.callbacks.DispatchLambda
import com.talrotec.vpn.EngineStatusListener
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpn.singbox.BoxService
import com.talrotec.vpn.singbox.PlatformInterfaceWrapper
import com.talrotec.vpn.singbox.SingboxConfigStore
import com.talrotec.vpn.singbox.Status
import com.talrotec.vpn.singbox.toIpPrefix
import io.albeto.libbox.Notification
import io.albeto.libbox.TunOptions
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import wh.Logger2

class SingboxEngine(private val service: UnifiedVpnService) : VpnServiceHandler, PlatformInterfaceWrapper {

    /**
     * By default each status change is passed to DispatchLambda with kind 11; setting this to null
     * drops the forwarding wired in attachService.
     */
    var statusListener: EngineStatusListener? = EngineStatusListener { DispatchLambda(this, 11).invoke(it) }

    /** Told StartingState when the sing-box service stops (DispatchLambda kind 11); UnifiedVpnService sets it. */
    var stateListener: ((VpnState) -> Unit)? = null
    var boxService: BoxService? = null
    /**
     * Set by attachService and cleared by awaitStatus; openTun needs it to get a TUN builder.
     */
    private var tunProvider: UnifiedVpnService? = null

    override fun attachService(tunProvider: UnifiedVpnService) {
        Logger2.forTag("SingboxEngine").info("[attempt=%s] engine start", SingboxConfigStore.currentAttemptId)
        this.tunProvider = tunProvider
        // The BoxService gets the owning service and this engine as its platform interface;
        // onStatusChanged is wired before onStartCommand so no early status is lost.
        val boxService = BoxService(service, this)
        this.boxService = boxService
        boxService.onStatusChanged = { status -> statusListener?.onStatusChanged(status) }
        boxService.onStartCommand()
    }

    override fun autoDetectInterfaceControl(fd: Int) {
        // Passes the fd to the provider's protect; does nothing before attachService or after
        // awaitStatus, when no provider is set.
        tunProvider?.protect(fd)
    }

    override fun detachService() {
        Logger2.forTag("SingboxEngine").info("onNetworkChanged: handled internally by DefaultNetworkMonitor")
    }

    override suspend fun awaitStatus() {
        val attemptId = SingboxConfigStore.currentAttemptId
        Logger2.forTag("SingboxEngine").info("[attempt=%s] engine stop begin", attemptId)
        val bs = boxService ?: return
        // An already stopped service would never report Stopped, so state is cleared at once
        // instead of waiting out the timeout.
        if (bs.isAlreadyStopped()) {
            tunProvider = null
            boxService = null
            Logger2.forTag("SingboxEngine").info("[attempt=%s] engine stop skipped already stopped", SingboxConfigStore.currentAttemptId)
            return
        }
        val deferred = CompletableDeferred<Unit>()
        // Chains onto the existing callback so statusListener still sees every status, and the
        // hook is installed before BoxService.stop so a fast Stopped is caught.
        val previous = bs.onStatusChanged
        bs.onStatusChanged = { status ->
            previous?.invoke(status)
            if (status == Status.Stopped) deferred.complete(Unit)
        }
        BoxService.stop(service)
        try {
            withTimeout(5000L) { deferred.await() }
        } catch (_: TimeoutCancellationException) {
            Logger2.warn("SingboxEngine.stop: timeout waiting for Stopped state")
        }
        tunProvider = null
        boxService = null
        Logger2.forTag("SingboxEngine").info("[attempt=%s] engine stop end", SingboxConfigStore.currentAttemptId)
    }

    override fun openTun(options: TunOptions): Int {
        Logger2.forTag("SingboxEngine").info("[attempt=%s] openTun begin mtu=%s", SingboxConfigStore.currentAttemptId, options.mtu)
        val provider = tunProvider ?: throw IllegalStateException("SingboxEngine: TunProvider not set")
        val builder = provider.newTunBuilder()
            .setSession("sing-box")
            .setMtu(options.mtu)
        // setMetered is only called from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            builder.setMetered(false)
        }

        val inet4Addresses = options.inet4Address
        while (inet4Addresses.hasNext()) {
            val address = inet4Addresses.next()
            builder.addAddress(address.address(), address.prefix())
        }
        val inet6Addresses = options.inet6Address
        while (inet6Addresses.hasNext()) {
            val address = inet6Addresses.next()
            builder.addAddress(address.address(), address.prefix())
        }

        // Routes, DNS and per-app rules apply only with autoRoute; otherwise the TUN gets only
        // addresses, MTU and possibly the HTTP proxy.
        if (options.autoRoute) {
            builder.addDnsServer(options.dnsServerAddress.getValue())
            // API 33 and later add IpPrefix routes and exclusions; older versions use address and
            // prefix ranges with no exclusions.
            if (Build.VERSION.SDK_INT >= 33) {
                val inet4Routes = options.inet4RouteAddress
                if (inet4Routes.hasNext()) {
                    while (inet4Routes.hasNext()) {
                        val route = inet4Routes.next()
                        builder.addRoute(route.toIpPrefix())
                    }
                } else if (options.inet4Address.hasNext()) {
                    builder.addRoute("0.0.0.0", 0)
                }

                // IPv6 follows the same rule, falling back to ::/0.
                val inet6Routes = options.inet6RouteAddress
                if (inet6Routes.hasNext()) {
                    while (inet6Routes.hasNext()) {
                        val route = inet6Routes.next()
                        builder.addRoute(route.toIpPrefix())
                    }
                } else if (options.inet6Address.hasNext()) {
                    builder.addRoute("::", 0)
                }

                val inet4Excludes = options.inet4RouteExcludeAddress
                while (inet4Excludes.hasNext()) {
                    val route = inet4Excludes.next()
                    builder.excludeRoute(route.toIpPrefix())
                }

                val inet6Excludes = options.inet6RouteExcludeAddress
                while (inet6Excludes.hasNext()) {
                    val route = inet6Excludes.next()
                    builder.excludeRoute(route.toIpPrefix())
                }
            } else {
                val inet4Range = options.inet4RouteRange
                if (inet4Range.hasNext()) {
                    while (inet4Range.hasNext()) {
                        val route = inet4Range.next()
                        builder.addRoute(route.address(), route.prefix())
                    }
                }

                val inet6Range = options.inet6RouteRange
                if (inet6Range.hasNext()) {
                    while (inet6Range.hasNext()) {
                        val route = inet6Range.next()
                        builder.addRoute(route.address(), route.prefix())
                    }
                }
            }

            // Package names that are not installed are logged and skipped, so one missing app does
            // not abort TUN setup.
            val includePackages = options.includePackage
            if (includePackages.hasNext()) {
                while (includePackages.hasNext()) {
                    try {
                        builder.addAllowedApplication(includePackages.next())
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger2.forTag("SingboxEngine").error(e, "addAllowedApplication failed")
                    }
                }
            }

            val excludePackages = options.excludePackage
            if (excludePackages.hasNext()) {
                while (excludePackages.hasNext()) {
                    try {
                        builder.addDisallowedApplication(excludePackages.next())
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger2.forTag("SingboxEngine").error(e, "addDisallowedApplication failed")
                    }
                }
            }
        }

        // The HTTP proxy has an empty exclusion list and is set only on API 29 and later.
        if (options.isHTTPProxyEnabled && Build.VERSION.SDK_INT >= 29) {
            builder.setHttpProxy(
                ProxyInfo.buildDirectProxy(
                    options.httpProxyServer, options.httpProxyServerPort, ArrayList()
                )
            )
        }

        // A null from establish, which the message ties to the app not being prepared or being
        // revoked, becomes an exception.
        val pfd = builder.establish()
            ?: throw IllegalStateException("android: the application is not prepared or is revoked")
        // The descriptor is kept on the BoxService and its int fd returned to the caller.
        boxService?.fileDescriptor = pfd
        Logger2.forTag("SingboxEngine").info("[attempt=%s] openTun establish success fd=%s", SingboxConfigStore.currentAttemptId, pfd.fd)
        return pfd.fd
    }

    override fun sendNotification(notification: Notification) {
        // Dropped when no BoxService is attached.
        boxService?.sendNotification(notification)
    }
}
