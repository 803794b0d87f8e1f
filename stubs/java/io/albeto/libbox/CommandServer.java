/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * CommandServer: runs the "service" of a tunnel config. It parses the config the app hands it (nodeGroups
 * with their nodes' serverIP and port), opens the TUN through the platform (a failure there, as under
 * Robolectric where establish() gives null or the builder reaches hidden platform calls, is written to the
 * debug log and the service still runs),
 * answers URL tests with the real TCP connect time to each node, and pushes groups and status to the
 * command clients connected to it. No traffic is forwarded.
 */
package io.albeto.libbox;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommandServer {
    static final int URL_TEST_TIMEOUT_MS = 4000;
    static volatile CommandServer running;
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "libbox-standin");
        t.setDaemon(true);
        return t;
    });

    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    final List<CommandClient> clients = new CopyOnWriteArrayList<>();
    private final Map<String, OutboundGroup> groups = new LinkedHashMap<>();
    private volatile boolean serviceRunning;
    private volatile boolean paused;
    private volatile String lastError;

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() throws Exception {
        running = this;
    }

    public void close() {
        closeService();
        if (running == this) running = null;
        for (CommandClient client : clients) client.disconnect();
        clients.clear();
    }

    public void startOrReloadServiceWithTunnelConfig(String config, OverrideOptions options, AgentHandler agentHandler)
            throws Exception {
        JSONArray nodeGroups = new JSONObject(config).getJSONArray("nodeGroups");
        Map<String, OutboundGroup> parsed = new LinkedHashMap<>();
        for (int i = 0; i < nodeGroups.length(); i++) {
            JSONObject g = nodeGroups.getJSONObject(i);
            OutboundGroup group = new OutboundGroup(g.getString("tag"));
            JSONArray nodes = g.getJSONArray("nodes");
            for (int j = 0; j < nodes.length(); j++) {
                JSONObject n = nodes.getJSONObject(j);
                group.items.add(new OutboundGroupItem(group.tag + "-" + n.getInt("nodeID"), n.getString("serverIP"),
                        n.getInt("port")));
            }
            if (!group.items.isEmpty()) group.selected = group.items.get(0).tag;
            parsed.put(group.tag, group);
        }
        if (parsed.isEmpty()) throw new IllegalArgumentException("missing node groups");
        synchronized (groups) {
            groups.clear();
            groups.putAll(parsed);
        }
        try {
            platform.openTun(new TunOptions(9000, true));
        } catch (Exception | LinkageError e) {
            handler.writeDebugMessage("open tun: " + e);
        }
        serviceRunning = true;
        pushGroups();
    }

    public void closeService() {
        serviceRunning = false;
        synchronized (groups) {
            groups.clear();
        }
    }

    public void setError(String message) {
        lastError = message;
        handler.writeDebugMessage(message);
    }

    public void pause() {
        paused = true;
    }

    public void wake() {
        paused = false;
    }

    public void needWIFIState() {
    }

    /** True when any node of the running config accepts a TCP connection. */
    public boolean probe() {
        for (OutboundGroup group : groupList()) {
            for (OutboundGroupItem item : group.items) {
                if (connectDelay(item.host, item.port) > 0) return true;
            }
        }
        return false;
    }

    /** True when an HTTP GET of the URL gets a reply. */
    public boolean probeURL(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            int code = c.getResponseCode();
            c.disconnect();
            return code > 0;
        } catch (IOException e) {
            return false;
        }
    }

    List<OutboundGroup> groupList() {
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }

    /** Measures every node of the group at once, then pushes the groups to the clients. */
    void urlTest(String groupTag) throws Exception {
        OutboundGroup group;
        synchronized (groups) {
            group = groups.get(groupTag);
        }
        if (!serviceRunning || group == null) throw new IllegalStateException("outbound group not found: " + groupTag);
        EXECUTOR.execute(() -> {
            List<Future<?>> tests = new ArrayList<>();
            for (OutboundGroupItem item : group.items) {
                tests.add(EXECUTOR.submit(() -> {
                    item.urlTestDelay = connectDelay(item.host, item.port);
                    item.urlTestTime = System.currentTimeMillis();
                }));
            }
            for (Future<?> test : tests) {
                try {
                    test.get();
                } catch (Exception ignored) {
                }
            }
            pushGroups();
        });
    }

    void selectOutbound(String groupTag, String itemTag) {
        for (OutboundGroup group : groupList()) {
            for (OutboundGroupItem item : group.items) {
                if (item.tag.equals(itemTag)) group.selected = itemTag;
            }
        }
    }

    StatusMessage status() {
        Runtime rt = Runtime.getRuntime();
        return new StatusMessage(rt.totalMemory() - rt.freeMemory(), Thread.activeCount(), 0, 0);
    }

    void pushGroups() {
        for (CommandClient client : clients) client.sendGroups(this);
    }

    /** TCP connect time in ms (at least 1), or 0 when the node does not answer in time. */
    static int connectDelay(String host, int port) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), URL_TEST_TIMEOUT_MS);
            return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000L);
        } catch (IOException | IllegalArgumentException e) {
            return 0;
        }
    }
}
