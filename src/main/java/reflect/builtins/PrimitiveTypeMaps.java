/*
 * Holds two lookups built by PrimitiveTypesFactory: byEnum from each ActionCallback constant to
 * its array type, and byName from array type back to element type.
 */
package reflect.builtins;

import java.util.EnumMap;
import java.util.HashMap;

public final class PrimitiveTypeMaps {
    public final EnumMap byEnum;
    public final HashMap byName;

    public PrimitiveTypeMaps(EnumMap enumMap, HashMap hashMap, HashMap hashMap2) {
        this.byEnum = enumMap;
        this.byName = hashMap2;
    }
}
