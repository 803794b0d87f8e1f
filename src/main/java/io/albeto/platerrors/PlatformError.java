/*
 * Java proxy for a native error record holding a code, a message and an optional cause that is
 * itself a PlatformError, so errors form a chain. Equality, hashing and text each read these
 * through native getters and recurse into the cause, so their cost grows with the length of the
 * chain. The error text comes from the native error method.
 */
package io.albeto.platerrors;

import go.Seq;

public final class PlatformError implements Seq.Proxy {
    static {
        Platerrors.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    public PlatformError(String code, String message) {
        this.refnum = __NewPlatformError(code, message);
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Returns the error text.
     */
    public native String error();

    public native void unwrap();

    public final native PlatformError getCause();
    public final native void setCause(PlatformError v);

    /**
     * Compares code and message with null-safe string equality, then compares causes by calling
     * equals on them, which repeats these checks one level down the chain.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PlatformError)) {
            return false;
        }
        PlatformError that = (PlatformError)o;
        String thisCode = this.getCode();
        String thatCode = that.getCode();
        if (thisCode == null) {
            if (thatCode != null) {
                return false;
            }
        } else if (!thisCode.equals(thatCode)) {
            return false;
        }
        String thisMessage = this.getMessage();
        String thatMessage = that.getMessage();
        if (thisMessage == null) {
            if (thatMessage != null) {
                return false;
            }
        } else if (!thisMessage.equals(thatMessage)) {
            return false;
        }
        PlatformError thisCause = this.getCause();
        PlatformError thatCause = that.getCause();
        if (thisCause == null) {
            if (thatCause != null) {
                return false;
            }
        } else if (!thisCause.equals(thatCause)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode calls the cause's hashCode, so the hash covers the whole chain; a null
        // cause contributes 0.
        return java.util.Arrays.hashCode(new Object[] {this.getCode(), this.getMessage(), this.getCause()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PlatformError").append("{");
        b.append("Code:").append(this.getCode()).append(",");
        b.append("Message:").append(this.getMessage()).append(",");
        // A nested cause prints in place, as in
        // PlatformError{Code:A,Message:m,Cause:PlatformError{Code:B,Message:n,Cause:null,},}.
        b.append("Cause:").append(this.getCause()).append(",");
        return b.append("}").toString();
    }

    public PlatformError(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewPlatformError(String code, String message);

    /**
     * The code and message accessors are declared here, apart from getCause, but they work the
     * same way through refnum.
     */
    public final native String   getCode();
    
    public final native void setCode(String code);
    
    public final native String   getMessage();
    
    public final native void setMessage(String message);
}
