/*
 * Builds a lookup table at class load with one slot per e0_2 constant, writing case numbers 1, 2
 * and 3 into slots 0, 1 and 2 for switch statements to read.
 */
package app.kotlin.variance;

import yd.e0_2;

/**
 * Case numbers for switch statements over e0_2, indexed by constant position.
 */
public abstract class VarianceMapping {
    public static final int[] $SwitchMap$yd$e0_2;

    static {
        int[] mapping = new int[e0_2.values().length];
        // A NoSuchFieldError from reading the constant skips only that slot's write, which leaves
        // the slot at 0.
        try {
            e0_2 constant = e0_2.INVARIANT;
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            e0_2 constant = e0_2.INVARIANT;
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            e0_2 constant = e0_2.INVARIANT;
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$yd$e0_2 = mapping;
    }
}
