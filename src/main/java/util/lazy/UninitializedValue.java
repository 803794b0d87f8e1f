/*
 * Sentinel that SafeLazy compares by identity, so null stays a valid computed value.
 */
package util.lazy;

import org.jetbrains.annotations.NotNull;

public final class UninitializedValue {

    @NotNull
    public static final UninitializedValue INSTANCE = new UninitializedValue();

}
