/*
 * Callbacks for stopping or reloading the service, reading or setting the system proxy, and
 * writing debug output.
 */
package io.albeto.libbox;

import java.io.IOException;

public interface CommandServerHandler {

    void serviceStop() throws IOException;

    void serviceReload();

    SystemProxyStatus getSystemProxyStatus();

    void setSystemProxyEnabled(boolean isEnabled);

    void writeDebugMessage(String message);

}
