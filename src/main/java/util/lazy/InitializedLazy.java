/*
 * Wraps a value that is already computed and returns it unchanged; SafeLazy writes itself as this
 * class when serialized.
 */
package util.lazy;

import java.io.Serializable;

public final class InitializedLazy implements LazyValue, Serializable {
    public final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }

    @Override 
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(getValue());
    }
}
