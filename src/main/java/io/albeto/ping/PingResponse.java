/*
 * Java proxy for one native ping answer holding a node ID, a URL, a measured ping and a score.
 * Instances come from Manager.waitResult or from the constructors here. Every accessor is a native
 * call, so equality, hashing and text all follow the live native values.
 */
package io.albeto.ping;

import go.Seq;

public final class PingResponse implements Seq.Proxy {
    static {
        Ping.touch();
    }

    /**
     * Reference number naming the native record; incRefnum adds a native reference each time the
     * number is handed out.
     */
    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public PingResponse(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native long  getNodeID();
    public final native void setNodeID(long v);

    public final native String  getUrl();
    public final native void setUrl(String v);

    public final native long  getPing();
    public final native void setPing(long v);

    public final native double  getScore();
    public final native void setScore(double v);

    /**
     * Compares node ID, then URL (null-safe), then ping and score; the first mismatch returns
     * false without reading the later fields.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PingResponse)) {
            return false;
        }
        PingResponse that = (PingResponse)o;
        if (this.getNodeID() != that.getNodeID())  {
            return false;
        }
        String thisUrl = this.getUrl();
        String thatUrl = that.getUrl();
        if (thisUrl == null) {
            if (thatUrl != null) {
                return false;
            }
        } else if (!thisUrl.equals(thatUrl)) {
            return false;
        }
        if (this.getPing() != that.getPing())  {
            return false;
        }
        return this.getScore() == that.getScore();
    }

    /**
     * Hashes the same four values that equals compares, boxed so Arrays.hashCode can mix them, so
     * calling a setter changes the hash.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {Long.valueOf(this.getNodeID()), this.getUrl(), Long.valueOf(this.getPing()), Double.valueOf(this.getScore())});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PingResponse").append("{");
        b.append("NodeID:").append(this.getNodeID()).append(",");
        b.append("Url:").append(this.getUrl()).append(",");
        b.append("Ping:").append(this.getPing()).append(",");
        b.append("Score:").append(this.getScore()).append(",");
        return b.append("}").toString();
    }

    public PingResponse() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();
}
