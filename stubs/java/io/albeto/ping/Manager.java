/*
 * Stand-in for the gomobile ping binding (io.albeto.ping), a native library that is not served.
 * Manager: pings the requests added to it. A request's url is "host:port"; each ping is a real TCP
 * connect to it, timed. loop() runs the requests (count pings each, pingInterval ms apart) and
 * waitResult() hands out one PingResponse per request as they finish. The score (0 to 5) is the share
 * of pings that connected times the signal band of their average time; 0 means unreachable.
 */
package io.albeto.ping;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class Manager {
    private final List<Object[]> requests = new ArrayList<>();
    private final BlockingQueue<PingResponse> results = new LinkedBlockingQueue<>();
    private final long pingInterval;
    private volatile long timeout;
    private volatile long count = 1;

    /** timeout and pingInterval in ms; pingProto selects the protocol and only TCP is measured. */
    public Manager(long timeout, long pingInterval, long pingProto) {
        this.timeout = timeout;
        this.pingInterval = pingInterval;
    }

    public void addRequest(String url, long nodeID, long profileID) {
        synchronized (requests) {
            requests.add(new Object[] {url, nodeID});
        }
    }

    public void setCount(long s) {
        count = Math.max(1, s);
    }

    public void setTimeout(long s) {
        timeout = s;
    }

    /** Pings every request added so far, each on its own thread, and returns at once. */
    public void loop() {
        List<Object[]> todo;
        synchronized (requests) {
            todo = new ArrayList<>(requests);
            requests.clear();
        }
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, Math.min(8, todo.size())), r -> {
            Thread t = new Thread(r, "ping-standin");
            t.setDaemon(true);
            return t;
        });
        for (Object[] request : todo) {
            pool.execute(() -> results.add(ping((String) request[0], (Long) request[1])));
        }
        pool.shutdown();
    }

    /** Blocks until the next request has finished. */
    public PingResponse waitResult() throws InterruptedException {
        return results.take();
    }

    private PingResponse ping(String url, long nodeID) {
        long total = 0;
        int ok = 0;
        for (long i = 0; i < count; i++) {
            long delay = connect(url);
            if (delay >= 0) {
                total += delay;
                ok++;
            }
            if (i + 1 < count && pingInterval > 0) {
                try {
                    Thread.sleep(pingInterval);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        long average = ok == 0 ? -1 : total / ok;
        return new PingResponse(nodeID, url, average, ok == 0 ? 0.0 : (double) ok / count * band(average));
    }

    /** Signal band of an average connect time: 5 under 100 ms, 4 under 200, 3 under 400, 2 under 800, else 1. */
    private static int band(long delay) {
        if (delay < 100) return 5;
        if (delay < 200) return 4;
        if (delay < 400) return 3;
        if (delay < 800) return 2;
        return 1;
    }

    private long connect(String url) {
        int colon = url.lastIndexOf(':');
        if (colon <= 0) return -1;
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.substring(0, colon), Integer.parseInt(url.substring(colon + 1))),
                    (int) Math.max(1, timeout));
            return Math.max(1, (System.nanoTime() - start) / 1_000_000L);
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }
}
