/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * TunOptions: the TUN device the core asks the platform to open: one IPv4 and one IPv6 address, the
 * default routes, a DNS server inside the tunnel, no package filters and no HTTP proxy.
 */
package io.albeto.libbox;

import java.util.Collections;
import java.util.List;

public final class TunOptions {
    private static final List<RoutePrefix> NONE = Collections.emptyList();
    private static final RoutePrefix INET4 = new RoutePrefix("172.19.0.1", 30);
    private static final RoutePrefix INET6 = new RoutePrefix("fdfe:dcba:9876::1", 126);

    private final int mtu;
    private final boolean autoRoute;

    public TunOptions(int mtu, boolean autoRoute) {
        this.mtu = mtu;
        this.autoRoute = autoRoute;
    }

    public int getMtu() {
        return mtu;
    }

    public boolean getAutoRoute() {
        return autoRoute;
    }

    public RoutePrefixIterator getInet4Address() {
        return RoutePrefixIterator.of(Collections.singletonList(INET4));
    }

    public RoutePrefixIterator getInet6Address() {
        return RoutePrefixIterator.of(Collections.singletonList(INET6));
    }

    public StringBox getDnsServerAddress() {
        return new StringBox("172.19.0.2");
    }

    /** Empty: the platform then routes everything (0.0.0.0/0 and ::/0). */
    public RoutePrefixIterator getInet4RouteAddress() {
        return RoutePrefixIterator.of(NONE);
    }

    public RoutePrefixIterator getInet6RouteAddress() {
        return RoutePrefixIterator.of(NONE);
    }

    public RoutePrefixIterator getInet4RouteExcludeAddress() {
        return RoutePrefixIterator.of(NONE);
    }

    public RoutePrefixIterator getInet6RouteExcludeAddress() {
        return RoutePrefixIterator.of(NONE);
    }

    public RoutePrefixIterator getInet4RouteRange() {
        return RoutePrefixIterator.of(Collections.singletonList(new RoutePrefix("0.0.0.0", 0)));
    }

    public RoutePrefixIterator getInet6RouteRange() {
        return RoutePrefixIterator.of(Collections.singletonList(new RoutePrefix("::", 0)));
    }

    public StringIterator getIncludePackage() {
        return StringIterator.of(Collections.emptyList());
    }

    public StringIterator getExcludePackage() {
        return StringIterator.of(Collections.emptyList());
    }

    public boolean isHTTPProxyEnabled() {
        return false;
    }

    public String getHttpProxyServer() {
        return "";
    }

    public int getHttpProxyServerPort() {
        return 0;
    }
}
