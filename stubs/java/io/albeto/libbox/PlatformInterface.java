/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * PlatformInterface: what the core asks of the platform; the stand-in CommandServer opens the TUN through it.
 */
package io.albeto.libbox;

public interface PlatformInterface {
    int openTun(TunOptions options) throws Exception;

    void autoDetectInterfaceControl(int fd) throws Exception;

    void sendNotification(Notification notification) throws Exception;
}
