/*
 * Contract for an open tunnel: write payload bytes, disconnect, check connection state, and
 * refresh UDP support.
 */
package io.albeto.tun2socks;

public interface Tunnel {
    public abstract long write(byte[] payload);
    
    public abstract void disconnect();
    
    public abstract boolean isConnected();
    
    public abstract boolean updateUDPSupport();
}
