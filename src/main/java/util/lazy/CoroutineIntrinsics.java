/*
 * Exposes the COROUTINE_SUSPENDED singleton as SUSPENDED, set during class initialization.
 */
package util.lazy;

import coroutines.CoroutineSingletons;

public abstract class CoroutineIntrinsics {

    public static final CoroutineSingletons SUSPENDED;

    static {
        Marker marker = Markers.DEFAULT_MARKER;
        SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
    }

}
