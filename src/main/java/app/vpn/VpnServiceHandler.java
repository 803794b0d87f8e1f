/*
 * Attaches a UnifiedVpnService, detaches it, and exposes awaitStatus as a call suspended through a
 * continuation.
 */
package app.vpn;

import com.talrotec.vpn.UnifiedVpnService;

import continuation.ContinuationBase;

public interface VpnServiceHandler {
    void attachService(UnifiedVpnService service);

    void detachService();

    Object awaitStatus(ContinuationBase continuation);
}
