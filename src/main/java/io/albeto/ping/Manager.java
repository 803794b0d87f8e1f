/*
 * Java handle for a ping manager held on the Go side through go.Seq: the object keeps only an
 * integer reference, and every operation is a native call made on it. A caller builds one with
 * timeout, interval and protocol values, queues targets with addRequest, runs loop and takes
 * answers with waitResult. Nothing on the Java side checks that order.
 */
package io.albeto.ping;

import go.Seq;

/**
 * Use the API to create a new manager.
 */
public final class Manager implements Seq.Proxy {
    static {
        // Loading Ping runs its static block, which links the native functions these methods call.
        Ping.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public Manager(long timeout, long pingInterval, long pingProto) {
        this.refnum = __NewManager(timeout, pingInterval, pingProto);
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Add a ping request.
     */
    public native void addRequest(String url, long nodeID, long profileID);

    /**
     * Run the manager loop.
     */
    public native void loop();

    /**
     * Set ping count.
     */
    public native void setCount(long s);

    /**
     * Set timeout.
     */
    public native void setTimeout(long s);

    /**
     * Wait for result.
     */
    public native PingResponse waitResult();

    /**
     * Manager has no readable fields, so any two Managers compare equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Manager)) {
            return false;
        }
        Manager that = (Manager)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Manager").append("{");
        return b.append("}").toString();
    }

    private static native int __NewManager(long timeout, long pingInterval, long pingProto);

    public Manager(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
