/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * OverrideOptions: the options the app hands CommandServer with a tunnel config; the app sets none.
 */
package io.albeto.libbox;

public final class OverrideOptions {
}
