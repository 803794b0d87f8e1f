package app.reflect.descriptor;

public final class PrimitiveTypeDescriptor extends PrimitiveDescriptors {
    /**
     * The primitive type of this descriptor.
     */
    public final pf.c_2 type;

    /**
     * Creates a descriptor for the given primitive type.
     */
    public PrimitiveTypeDescriptor(pf.c_2 type) {
        // This runs during PrimitiveDescriptors' static initialization for the shared constants,
        // so it must not rely on static state of either class.
        this.type = type;
    }
}
