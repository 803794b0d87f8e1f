/*
 * Contract for a VPN protocol. start and stop return their results through continuations, and
 * needsRestart reports false unless an implementation overrides it.
 */
package app.vpn;

import app.background.BackgroundJobCoroutine;
import continuation.ContinuationBase;
import coroutine.Continuation2;

public interface VpnConnection {
    boolean isActive();

    default boolean needsRestart() {
        return false;
    }

    Object start(ConnectionInfo config, Continuation2 continuation);

    Object stop(ContinuationBase continuation);

    Object handleEvent(BackgroundJobCoroutine intent);

    int getStatusCode();
}
