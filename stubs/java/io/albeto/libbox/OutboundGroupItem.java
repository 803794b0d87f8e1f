/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * OutboundGroupItem: one node of an outbound group with its last URL-test delay (ms, 0 = none or failed).
 */
package io.albeto.libbox;

public final class OutboundGroupItem {
    final String tag;
    final String host;
    final int port;
    volatile int urlTestDelay;
    volatile long urlTestTime;

    OutboundGroupItem(String tag, String host, int port) {
        this.tag = tag;
        this.host = host;
        this.port = port;
    }

    public String getTag() {
        return tag;
    }

    public int getURLTestDelay() {
        return urlTestDelay;
    }

    public long getURLTestTime() {
        return urlTestTime;
    }
}
