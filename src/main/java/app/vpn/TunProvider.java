/*
 * Provides socket protection by descriptor and a fresh VpnService.Builder for tunnel setup.
 */
package app.vpn;

import android.net.VpnService;

public interface TunProvider {
    boolean protect(int socket);

    VpnService.Builder newTunBuilder();
}
