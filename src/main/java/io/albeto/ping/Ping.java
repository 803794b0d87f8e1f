package io.albeto.ping;

import go.Seq;

/**
 * Entry points of the ping package. Every class here calls touch() from its static block, which
 * forces this class to load and run the block below once.
 */
public abstract class Ping {
    private Ping() {} // uninstantiable
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    static {
        // Look up and link the native functions.
        Seq.touch();
        // Seq is touched first so the bridge is ready before _init links this package's natives.
        _init();
    }
    
    /**
     * Create new ping Manager
     */
    public static native Manager newManager(long timeout, long pingInterval, long pingProto);
    
    /**
     * Ping url
     * @param url: ping addr
     * @param count: ping count
     * @param timeout: ping timeout
     * @param pingInterval: ping interval
     * @return ping result
     */
    public static native Result ping(String url, long count, long timeout, long pingInterval);
    
    /**
     * ping list of urls
     * @param requests urls to test
     * @param count ping count
     * @param timeout ping timeout
     */
    public static native String pingMany(String requests, long count, long timeout);
}
