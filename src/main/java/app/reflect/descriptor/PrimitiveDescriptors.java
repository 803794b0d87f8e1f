package app.reflect.descriptor;

/**
 * Base type of descriptors; holds shared descriptors for the primitive types.
 */
public abstract class PrimitiveDescriptors {
    /** Pre-created descriptor for boolean. */
    public static final PrimitiveTypeDescriptor booleanType = new PrimitiveTypeDescriptor(pf.c_2.BOOLEAN);

    /** Pre-created descriptor for char. */
    public static final PrimitiveTypeDescriptor charType = new PrimitiveTypeDescriptor(pf.c_2.CHAR);

    /** Pre-created descriptor for byte. */
    public static final PrimitiveTypeDescriptor byteType = new PrimitiveTypeDescriptor(pf.c_2.BYTE);

    /** Pre-created descriptor for short. */
    public static final PrimitiveTypeDescriptor shortType = new PrimitiveTypeDescriptor(pf.c_2.SHORT);

    /** Pre-created descriptor for int. */
    public static final PrimitiveTypeDescriptor intType = new PrimitiveTypeDescriptor(pf.c_2.INT);

    /** Pre-created descriptor for float. */
    public static final PrimitiveTypeDescriptor floatType = new PrimitiveTypeDescriptor(pf.c_2.FLOAT);

    /** Pre-created descriptor for long. */
    public static final PrimitiveTypeDescriptor longType = new PrimitiveTypeDescriptor(pf.c_2.LONG);

    /** Pre-created descriptor for double. */
    public static final PrimitiveTypeDescriptor doubleType = new PrimitiveTypeDescriptor(pf.c_2.DOUBLE);

    /**
     * This is final, so every descriptor, including the shared primitive constants, prints through
     * ze.g_2.k.
     */
    @Override
    public final String toString() {
        return ze.g_2.k(this);
    }
}
