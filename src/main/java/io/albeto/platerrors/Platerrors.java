/*
 * Entry point to the native error package: it links native code on first use, builds PlatformError
 * objects from a code and message, converts an exception into one, and renders one as a JSON
 * string. The string constants name the codes an error can carry. Other bound classes call touch
 * to force this initialization before their own native calls.
 */
package io.albeto.platerrors;

import go.Seq;

public abstract class Platerrors {
    
    private Platerrors() {} // uninstantiable
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    static {
        // Look up and link the native functions.
        Seq.touch();
        // Seq.touch runs first so the Seq layer is set up before _init links this package's
        // functions.
        _init();
    }
    
    /**
     * Return new PlatformError
     */
    public static native PlatformError newPlatformError(String code, String message);
    
    /**
     * Return a json string of the err error
     */
    public static native String marshalJSONString(PlatformError err);
    
    /**
     * Return a PlatformError for the given exception
     */
    public static native PlatformError toPlatformError(Exception err);
    
    /**
     * PlatformError.equals matches codes by exact string equality, so changing a value here makes
     * errors with the old code compare unequal to errors with the new one.
     */
    public static final String DataTransmissionFailed = "ERR_DATA_TRANSMISSION_FAILURE";
    
    public static final String DisconnectSystemVPNFailed = "ERR_SYSTEM_VPN_DISCONNECT_FAILURE";
    
    public static final String FetchConfigFailed = "ERR_FETCH_CONFIG_FAILURE";
    
    public static final String InternalError = "ERR_INTERNAL_ERROR";
    
    public static final String InvalidConfig = "ERR_INVALID_CONFIG";
    
    public static final String OperationCanceled = "ERR_OPERATION_CANCELED_BY_USER";
    
    public static final String ProviderError = "ERR_PROVIDER";
    
    public static final String ProxyServerReadFailed = "ERR_PROXY_SERVER_READ_FAILURE";
    
    public static final String ProxyServerUDPUnsupported = "ERR_PROXY_SERVER_UDP_NOT_SUPPORTED";
    
    public static final String ProxyServerUnreachable = "ERR_PROXY_SERVER_UNREACHABLE";
    
    public static final String ProxyServerWriteFailed = "ERR_PROXY_SERVER_WRITE_FAILURE";
    
    public static final String ResolveIPFailed = "ERR_RESOLVE_IP_FAILURE";
    
    public static final String SetupSystemVPNFailed = "ERR_SYSTEM_VPN_SETUP_FAILURE";
    
    public static final String SetupTrafficHandlerFailed = "ERR_TRAFFIC_HANDLER_SETUP_FAILURE";
    
    public static final String Unauthenticated = "ERR_CLIENT_UNAUTHENTICATED";
    
    public static final String VPNPermissionNotGranted = "ERR_VPN_PERMISSION_NOT_GRANTED";
}
