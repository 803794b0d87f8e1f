/*
 * Creates, during class initialization, a lazy holder in PUBLICATION mode around
 * BuiltInsInitializer.INSTANCE.
 */
package reflect.builtins;

import util.lazy.LazyKt;
import lazy.LazyMode;

public final class BuiltInsHolder {

    public static final BuiltInsHolder INSTANCE = new BuiltInsHolder();

    public static final Object lazyValue;

    static {
        lazyValue = LazyKt.lazy(LazyMode.PUBLICATION, BuiltInsInitializer.INSTANCE);
    }
}
