/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * StatusMessage: the status a command client receives every status interval (this JVM's memory and threads).
 */
package io.albeto.libbox;

public final class StatusMessage {
    private final long memory;
    private final int goroutines;
    private final int connectionsIn;
    private final int connectionsOut;

    public StatusMessage(long memory, int goroutines, int connectionsIn, int connectionsOut) {
        this.memory = memory;
        this.goroutines = goroutines;
        this.connectionsIn = connectionsIn;
        this.connectionsOut = connectionsOut;
    }

    public long getMemory() {
        return memory;
    }

    public int getGoroutines() {
        return goroutines;
    }

    public int getConnectionsIn() {
        return connectionsIn;
    }

    public int getConnectionsOut() {
        return connectionsOut;
    }
}
