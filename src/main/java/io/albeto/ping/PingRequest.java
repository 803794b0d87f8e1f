/*
 * Java proxy for a native ping request record with a URL, a node ID and a protocol number. Each
 * getter and setter reads or writes the native copy, so two proxies sharing a reference see the
 * same values. The no-argument constructor creates a fresh native record, while the int
 * constructor wraps a reference that already exists.
 */
package io.albeto.ping;

import go.Seq;

public final class PingRequest implements Seq.Proxy {
    static {
        Ping.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public PingRequest(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String  getUrl();
    public final native void setUrl(String v);

    public final native long  getNodeID();
    public final native void setNodeID(long v);

    public final native long  getProto();
    public final native void setProto(long v);

    /**
     * Equal when the URLs match (null equals only null) and the node ID and protocol also match,
     * each read live from native code.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PingRequest)) {
            return false;
        }
        PingRequest that = (PingRequest)o;
        String thisUrl = this.getUrl();
        String thatUrl = that.getUrl();
        if (thisUrl == null) {
            if (thatUrl != null) {
                return false;
            }
        } else if (!thisUrl.equals(thatUrl)) {
            return false;
        }
        if (this.getNodeID() != that.getNodeID())  {
            return false;
        }
        return this.getProto() == that.getProto();
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getUrl(), Long.valueOf(this.getNodeID()), Long.valueOf(this.getProto())});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PingRequest").append("{");
        // Each field ends with a comma: URL a, node 1 and proto 2 give
        // PingRequest{Url:a,NodeID:1,Proto:2,}.
        b.append("Url:").append(this.getUrl()).append(",");
        b.append("NodeID:").append(this.getNodeID()).append(",");
        b.append("Proto:").append(this.getProto()).append(",");
        return b.append("}").toString();
    }

    public PingRequest() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();
}
