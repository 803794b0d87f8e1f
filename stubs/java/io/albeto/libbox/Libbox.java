/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * Libbox: the package functions the app calls.
 */
package io.albeto.libbox;

import java.util.Locale;

public abstract class Libbox {
    private Libbox() {
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }

    /** A client that is not connected: only urlTest and selectOutbound are used on it. */
    public static CommandClient newStandaloneCommandClient() {
        return new CommandClient(null, null);
    }

    public static String formatMemoryBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
