/*
 * Abstract view of a connection that exposes a priority, a retry count and an uptime.
 */
package app.vpn;

public abstract class ConnectionInfo {
    public abstract int getPriority();
    public abstract int getRetryCount();
    public abstract long getUptime();
}
