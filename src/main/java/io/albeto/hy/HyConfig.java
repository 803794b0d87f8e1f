/*
 * Holds tunnel settings in a native object reached through refnum. Every getter and setter is a
 * native call, and the class keeps no other field, so Java holds no copy of the values. equals,
 * hashCode and toString read all eight settings through those getters, so their results reflect
 * the native state at the moment of the call.
 */
package io.albeto.hy;

import go.Seq;

import java.util.Arrays;

public final class HyConfig implements Seq.Proxy {
    static {
        Hy.touch();
    }

    /**
     * Handle to the native object; it is final, so it stays fixed for the life of this wrapper.
     */
    public final int refnum;

    /**
     * Records one more reference to refnum with Seq and returns the same number to the caller.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    /**
     * Gets a fresh native object from __New, then registers its refnum with Seq.
     */
    public HyConfig(){
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps an existing native object whose refnum was supplied by the caller, without creating a
     * new one.
     */
    public HyConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getServer();
    public final native void setServer(String v);

    /**
     * The port is a Java long, and this side applies no range check before the value reaches
     * native code.
     */
    public final native long getPort();
    public final native void setPort(long v);

    public final native String getUuid();
    public final native void setUuid(String v);

    public final native String getObfs();
    public final native void setObfs(String v);

    public final native boolean getIsDebug();
    public final native void setIsDebug(boolean v);

    public final native long getLimitMemory();
    public final native void setLimitMemory(long v);

    // 带宽设置
    public final native String getBandwidth();
    public final native void setBandwidth(String v);
    // 认证TOKEN
    public final native String getToken();
    public final native void setToken(String v);


    /**
     * Compares setting by setting and returns false at the first difference, so later getters are
     * not called; two null strings count as equal. For example, with the same server but ports 443
     * and 8443, it returns false after two getter calls on each side.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HyConfig)) {
            return false;
        }
        HyConfig that = (HyConfig)o;

        String thisServer = this.getServer();
        String thatServer = that.getServer();
        if (thisServer == null) {
            if (thatServer != null) {
                return false;
            }
        } else if (!thisServer.equals(thatServer)) {
            return false;
        }
        // Primitive settings are compared with != and strings with equals, so the port, debug flag
        // and memory limit must match exactly.
        if (this.getPort() != that.getPort()) {
            return false;
        }

        String thisUuid = this.getUuid();
        String thatUuid = that.getUuid();
        if (thisUuid == null) {
            if (thatUuid != null) {
                return false;
            }
        } else if (!thisUuid.equals(thatUuid)) {
            return false;
        }

        String thisObfs = this.getObfs();
        String thatObfs = that.getObfs();
        if (thisObfs == null) {
            if (thatObfs != null) {
                return false;
            }
        } else if (!thisObfs.equals(thatObfs)) {
            return false;
        }
        if (this.getIsDebug() != that.getIsDebug()) {
            return false;
        }
        if (this.getLimitMemory() != that.getLimitMemory()) {
            return false;
        }
        String thisBandwidth = this.getBandwidth();
        String thatBandwidth = that.getBandwidth();
        if (thisBandwidth == null) {
            if (thatBandwidth != null) {
                return false;
            }
        } else if (!thisBandwidth.equals(thatBandwidth)) {
            return false;
        }
        String thisToken = this.getToken();
        String thatToken = that.getToken();
        if (thisToken == null) {
            if (thatToken != null) {
                return false;
            }
        } else if (!thisToken.equals(thatToken)) {
            return false;
        }
        return true;
    }

    /**
     * Boxes the same eight settings that equals checks, so two configs that compare equal also
     * hash alike.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {
            getServer(),
            getPort(),
            getUuid(),
            getObfs(),
            getIsDebug(),
            getLimitMemory(),
            getBandwidth(),
            getToken()
        });
    }

    /**
     * With server "a" and port 1, the output starts HyConfig{Server:a,Port:1, and after the Token
     * entry a trailing comma stays before the closing brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("HyConfig").append("{");
        b.append("Server:").append(getServer()).append(",");
        b.append("Port:").append(getPort()).append(",");
        b.append("Uuid:").append(getUuid()).append(",");
        b.append("Obfs:").append(getObfs()).append(",");
        b.append("IsDebug:").append(getIsDebug()).append(",");
        b.append("LimitMemory:").append(getLimitMemory()).append(",");
        b.append("Bandwidth:").append(getBandwidth()).append(",");
        b.append("Token:").append(getToken()).append(",");
        return b.append("}").toString();
    }
}
