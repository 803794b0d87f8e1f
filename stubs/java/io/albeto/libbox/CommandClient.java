/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * CommandClient: a client of the running CommandServer in this process. connect() subscribes the
 * handler to groups (command 2, sent at once and after each URL test) and status (command 1, every
 * status interval); urlTest and selectOutbound act on the running server.
 */
package io.albeto.libbox;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CommandClient {
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private ScheduledExecutorService statusTimer;
    private volatile boolean connected;

    public CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options == null ? new CommandClientOptions() : options;
    }

    private static CommandServer server() throws Exception {
        CommandServer server = CommandServer.running;
        if (server == null) throw new IllegalStateException("command server not started");
        return server;
    }

    public void connect() throws Exception {
        CommandServer server = server();
        connected = true;
        server.clients.add(this);
        if (handler == null) return;
        handler.connected();
        if (options.commands.contains(2)) sendGroups(server);
        if (options.commands.contains(1)) {
            statusTimer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "libbox-status");
                t.setDaemon(true);
                return t;
            });
            long interval = Math.max(1L, options.statusInterval);
            statusTimer.scheduleAtFixedRate(() -> {
                if (connected) handler.writeStatus(server.status());
            }, 0L, interval, TimeUnit.NANOSECONDS);
        }
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        CommandServer server = CommandServer.running;
        if (server != null) server.clients.remove(this);
        if (statusTimer != null) statusTimer.shutdownNow();
        if (handler != null) handler.disconnected(null);
    }

    public void urlTest(String groupTag) throws Exception {
        server().urlTest(groupTag);
    }

    public void selectOutbound(String groupTag, String outboundTag) throws Exception {
        server().selectOutbound(groupTag, outboundTag);
    }

    void sendGroups(CommandServer server) {
        if (connected && handler != null && options.commands.contains(2)) {
            handler.writeGroups(OutboundGroupIterator.of(server.groupList()));
        }
    }
}
