package app.reflect.descriptor;

/**
 * Visitor for nested type members.
 */
public interface NestedVisitor {
    /**
     * This returns a MemberVisitor, so the two visitor types can nest within each other.
     */
    MemberVisitor visitAnnotationValue(gf.b_2 annotationName);

    void visitClassRef(mf.f_2 typeRef);

    void visitCallable(gf.b_2 ownerName, gf.f_2 name);

    void visitValue(Object value);

    /**
     * End visiting.
     */
    void visitEnd();
}
