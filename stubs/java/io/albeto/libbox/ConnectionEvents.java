/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * ConnectionEvents: the connection events a command client receives; the stand-in sends none.
 */
package io.albeto.libbox;

public interface ConnectionEvents {
}
