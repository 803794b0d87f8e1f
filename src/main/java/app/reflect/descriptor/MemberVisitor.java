/*
 * Callback interface for member details: visitNestedField returns a further MemberVisitor and
 * visitTypeMember a NestedVisitor for nested content, while the remaining calls return nothing.
 */
package app.reflect.descriptor;

/**
 * Visitor for member details.
 */
public interface MemberVisitor {
    MemberVisitor visitNestedField(gf.b_2 ownerName, gf.f_2 fieldName);

    NestedVisitor visitTypeMember(gf.f_2 memberName);

    void visitConstant(gf.f_2 name, Object value);

    void visitTypeAnnotation(gf.f_2 name, mf.f_2 typeRef);

    void visitMethodCall(gf.f_2 name, gf.b_2 ownerName, gf.f_2 targetName);

    /**
     * End visiting.
     */
    void visitEnd();
}
