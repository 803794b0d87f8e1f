/*
 * Byte-buffer pool backed by a native object: get returns an array and put hands one back. The
 * static block touches Hy so that Hy's initialization runs before any native call here. The class
 * holds only its refnum, so toString prints nothing but the class name.
 */
package io.albeto.hy;

import go.Seq;

import java.util.Arrays;

public final class Pool implements Seq.Proxy {
    static {
        Hy.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    /**
     * A new native pool comes from __New, and its refnum is registered with Seq.
     */
    public Pool(){
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public Pool(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public native byte[] get();

    public native void put(byte[] buffer);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Pool)) {
            return false;
        }
        Pool that = (Pool)o;

        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {
        });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Pool").append("{");
        return b.append("}").toString();
    }
}
