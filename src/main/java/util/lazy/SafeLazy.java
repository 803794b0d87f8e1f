/*
 * Computes a value on first read and keeps it; several threads may run the initializer at once,
 * but only the first result stored by compare-and-set is kept and returned to every caller. Field
 * c holds UninitializedValue.INSTANCE until then, and serialization writes an InitializedLazy
 * instead, which forces the value to be computed.
 */
package util.lazy;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SafeLazy implements LazyValue, Serializable {

    @NotNull
    public static final SafeLazyCompanion Companion = new SafeLazyCompanion(null);

    // The updater finds the value field by its name "c".
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "c");

    public volatile Function0 initializer;

    public volatile Object c = UninitializedValue.INSTANCE;

    /**
     * Direct deserialization is refused; only the InitializedLazy written by writeReplace can be
     * read back.
     */
    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new InitializedLazy(getValue());
    }

    @Override 
    public final Object getValue() {
        Object value = this.c;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (value != uninitializedValue) {
            return value;
        }
        Function0 function = this.initializer;
        boolean updated = false;
        if (function != null) {
            Object newValue = function.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            while (true) {
                // A losing thread drops its own result and reads the winner's from c; clearing the
                // initializer after winning lets it be collected.
                if (updater.compareAndSet(this, uninitializedValue, newValue)) {
                    this.initializer = null;
                    updated = true;
                    break;
                } else if (updater.get(this) != uninitializedValue) {
                    break;
                }
            }
            if (updated) {
                return newValue;
            }
        }
        return this.c;
    }

    @Override
    public final String toString() {
        // Reading c directly keeps toString from running the initializer.
        return this.c != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
