/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * Notification: a notification the core asks the platform to show (PlatformInterface.sendNotification).
 */
package io.albeto.libbox;

public final class Notification {
    public String identifier;
    public String typeName;
    public int typeID;
    public String title;
    public String subtitle;
    public String body;
}
