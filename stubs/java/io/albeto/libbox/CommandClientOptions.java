/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * CommandClientOptions: which streams a command client subscribes to (1 status, 2 groups) and the
 * status interval in nanoseconds.
 */
package io.albeto.libbox;

import java.util.HashSet;
import java.util.Set;

public final class CommandClientOptions {
    final Set<Integer> commands = new HashSet<>();
    long statusInterval = 1_000_000_000L;

    public void addCommand(int command) {
        commands.add(command);
    }

    public void setStatusInterval(long statusInterval) {
        this.statusInterval = statusInterval;
    }

    public long getStatusInterval() {
        return statusInterval;
    }
}
