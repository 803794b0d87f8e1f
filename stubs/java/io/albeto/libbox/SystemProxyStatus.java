/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * SystemProxyStatus: the answer of CommandServerHandler.getSystemProxyStatus (no system proxy).
 */
package io.albeto.libbox;

public final class SystemProxyStatus {
}
