/*
 * Binds Java to a native tunnel through static native calls and a packet-flow proxy. The static
 * block initializes Seq and runs _init before any native method here can run, and the other
 * classes call touch so that this happens before their own native calls. startTunnel takes a
 * PacketFlow and a HyConfig and returns a MogoHysteria handle.
 */
package io.albeto.hy;

import go.Seq;

public abstract class Hy {
    static {
        // Seq's class is initialized before _init so that it is ready when the native side
        // registers.
        Seq.touch();
        _init();
    }

    // Called by the other bound classes to run this class's static initializer
    public static void touch() {
    }

    private static native void _init();

    /**
     * Wraps a native PacketFlow known only by its refnum, and forwards all three interface methods
     * to native code.
     */
    public static final class proxyPacketFlow implements Seq.Proxy, PacketFlow {
        public final int refnum;

        /**
         * Ties this proxy to refnum in Seq so the native object is matched with this wrapper.
         */
        public proxyPacketFlow(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        @Override public native void writePacket(byte[] packet);
        @Override public native byte[] readPacket();
        @Override public native void log(String message);
    }

    public static native void free();

    public static native void send(byte[] packet);

    public static native MogoHysteria startTunnel(PacketFlow packetFlow, HyConfig config);

    public static native MogoHysteria startTunnelWithAndroidTunFd(long tun_fd, HyConfig config);

    private Hy() {} // uninstantiable
}
