/*
 * Java proxy for the outcome of Tun2socks.connectOutlineTunnel, holding a Tunnel and a
 * PlatformError in a native record. Both fields are read and written through native accessors.
 * Equality, hashing and text accept a null in either field, and a null matches only another null.
 */
package io.albeto.tun2socks;

import go.Seq;

import io.albeto.platerrors.PlatformError;

public final class ConnectOutlineTunnelResult implements Seq.Proxy {
    static {
        // Loading Tun2socks also loads Outline and Platerrors before linking, so PlatformError's
        // native calls are ready.
        Tun2socks.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public ConnectOutlineTunnelResult(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native Tunnel getTunnel();
    public final native void setTunnel(Tunnel v);

    public final native PlatformError getError();
    public final native void setError(PlatformError v);

    /**
     * Compares tunnels with the Tunnel's own equals, then compares errors with
     * PlatformError.equals, which also walks the error's cause chain.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ConnectOutlineTunnelResult)) {
            return false;
        }
        ConnectOutlineTunnelResult that = (ConnectOutlineTunnelResult)o;
        Tunnel thisTunnel = this.getTunnel();
        Tunnel thatTunnel = that.getTunnel();
        if (thisTunnel == null) {
            if (thatTunnel != null) {
                return false;
            }
        } else if (!thisTunnel.equals(thatTunnel)) {
            return false;
        }
        PlatformError thisError = this.getError();
        PlatformError thatError = that.getError();
        if (thisError == null) {
            if (thatError != null) {
                return false;
            }
        } else if (!thisError.equals(thatError)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getTunnel(), this.getError()});
    }

    /**
     * With no tunnel and no error this prints ConnectOutlineTunnelResult{Tunnel:null,Error:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConnectOutlineTunnelResult").append("{");
        b.append("Tunnel:").append(this.getTunnel()).append(",");
        b.append("Error:").append(this.getError()).append(",");
        return b.append("}").toString();
    }

    public ConnectOutlineTunnelResult() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();
}
