/*
 * Handle to a running tunnel held as a native refnum: send pushes one packet into it and
 * stopTunnel ends it. Hy.startTunnel returns instances of this class. The class has no fields of
 * its own, so toString prints only the class name in braces.
 */
package io.albeto.hy;

import go.Seq;

import java.util.Arrays;

public final class MogoHysteria implements Seq.Proxy {
    static {
        Hy.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    /**
     * Calls __New for a native object directly, rather than receiving one from Hy.startTunnel.
     */
    public MogoHysteria(){
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps a refnum the caller already holds and registers it with Seq.
     */
    public MogoHysteria(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public native void send(byte[] packet);

    public native void stopTunnel();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MogoHysteria)) {
            return false;
        }
        MogoHysteria that = (MogoHysteria)o;

        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {
        });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MogoHysteria").append("{");
        return b.append("}").toString();
    }
}
