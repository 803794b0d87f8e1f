/*
 * Stand-in for the gomobile ping binding (io.albeto.ping), a native library that is not served.
 * PingResponse: the result of one ping request, as Manager.waitResult hands it out.
 */
package io.albeto.ping;

public final class PingResponse {
    private long nodeID;
    private String url;
    private long ping;
    private double score;

    public PingResponse() {
    }

    PingResponse(long nodeID, String url, long ping, double score) {
        this.nodeID = nodeID;
        this.url = url;
        this.ping = ping;
        this.score = score;
    }

    public long getNodeID() {
        return nodeID;
    }

    public String getUrl() {
        return url;
    }

    /** Average TCP connect time in ms, or -1 when no attempt connected. */
    public long getPing() {
        return ping;
    }

    /** 0.0 (unreachable) to 5.0: the share of attempts that connected times the signal band of the delay. */
    public double getScore() {
        return score;
    }
}
