package io.albeto.tun2socks;

import go.Seq;

import io.albeto.outline.Client;
import io.albeto.outline.Outline;
import io.albeto.platerrors.Platerrors;

public abstract class Tun2socks {
    private Tun2socks() {} // uninstantiable
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    static {
        // Look up and link the native functions.
        Seq.touch();
        // The Outline and Platerrors types appear in this package's signatures (Client,
        // PlatformError). Their packages are touched so their natives are linked before _init.
        Outline.touch();
        Platerrors.touch();
        _init();
    }
    
    public static native ConnectOutlineTunnelResult connectOutlineTunnel(long fd, Client client, boolean underlyingUDPSupported);

    // Java proxy for a Tunnel implemented on the native side.
    public static final class proxyTunnel implements Seq.Proxy, Tunnel {
        public final int refnum;
        
        /**
         * Wraps a native tunnel by refnum. Each interface method below forwards to native code.
         */
        public proxyTunnel(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public final int incRefnum()     {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        @Override public native long write(byte[] payload);
        @Override public native void disconnect();
        @Override public native boolean isConnected();
        @Override public native boolean updateUDPSupport();
    }
}
