/*
 * Supplies, on invoke(), one of two values chosen by kind for the given BuiltIns. Kind 0 gives a
 * list of the module's four package views, in the order of the four BuiltInNames constants; any
 * other kind builds PrimitiveTypeMaps from the ActionCallback constants.
 */
package reflect.builtins;

import descriptors.PackageView;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import types.ItemScorer;

public final class PrimitiveTypesFactory implements Function0 {
    public final int kind;
    public final BuiltIns owner;

    public PrimitiveTypesFactory(BuiltIns builtIns, int kind) {
        this.kind = kind;
        this.owner = builtIns;
    }

    @Override 
    public final Object invoke() {
        int kind = this.kind;
        BuiltIns builtIns = this.owner;
        switch (kind) {
            case 0:
                return Arrays.asList(new PackageView[]{
                        builtIns.getModule().getPackage(BuiltInNames.PRIMARY_PACKAGE),
                        builtIns.getModule().getPackage(BuiltInNames.SECONDARY_PACKAGE),
                        builtIns.getModule().getPackage(BuiltInNames.TERTIARY_PACKAGE),
                        builtIns.getModule().getPackage(BuiltInNames.QUATERNARY_PACKAGE)});
            default:
                EnumMap enumMap = new EnumMap(ActionCallback.class);
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                // Each constant's two class names are resolved to default types; e.g. names X and
                // XArray give enumMap[constant] = XArray, hashMap[X] = XArray and hashMap2[XArray]
                // = X.
                for (ActionCallback actionCallback : ActionCallback.values()) {
                    String typeName = actionCallback.typeName.asString();
                    // A null name or type is reported with code 46 or 47 and ends in
                    // NullPointerException, so one missing class fails the whole build.
                    if (typeName == null) {
                        BuiltIns.reportNull(46);
                        throw null;
                    }
                    ItemScorer type = builtIns.getBuiltInClass(typeName).getDefaultType();
                    if (type == null) {
                        BuiltIns.reportNull(47);
                        throw null;
                    }
                    String arrayTypeName = actionCallback.arrayTypeName.asString();
                    if (arrayTypeName == null) {
                        BuiltIns.reportNull(46);
                        throw null;
                    }
                    ItemScorer arrayType = builtIns.getBuiltInClass(arrayTypeName).getDefaultType();
                    if (arrayType == null) {
                        BuiltIns.reportNull(47);
                        throw null;
                    }
                    enumMap.put(actionCallback, arrayType);
                    hashMap.put(type, arrayType);
                    hashMap2.put(arrayType, type);
                }
                // Constants that share a type overwrite earlier entries in the two hash maps.
                return new PrimitiveTypeMaps(enumMap, hashMap, hashMap2);
        }
    }
}
