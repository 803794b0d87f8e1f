/*
 * Single-method contract answering whether two r0_2 values count as equal.
 */
package app.types.checker;

import yf.r0_2;

public interface TypeEqualityChecker {
    boolean areEqual(r0_2 type1, r0_2 type2);
}
