/*
 * Java proxy for the ping and score that Ping.ping returns for one URL. Both values live in a
 * native record reached through refnum, and equality, hashing and text all read them through
 * native getters.
 */
package io.albeto.ping;

import go.Seq;

public final class Result implements Seq.Proxy {
    static {
        Ping.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public Result(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native long  getPing();
    public final native void setPing(long v);

    public final native double  getScore();
    public final native void setScore(double v);

    /**
     * Ping is checked first, and score is read only when the pings match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Result)) {
            return false;
        }
        Result that = (Result)o;
        if (this.getPing() != that.getPing())  {
            return false;
        }
        return this.getScore() == that.getScore();
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {Long.valueOf(this.getPing()), Double.valueOf(this.getScore())});
    }

    /**
     * With ping 40 and score 0.5 this prints Result{Ping:40,Score:0.5,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Result").append("{");
        b.append("Ping:").append(this.getPing()).append(",");
        b.append("Score:").append(this.getScore()).append(",");
        return b.append("}").toString();
    }

    public Result() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();
}
