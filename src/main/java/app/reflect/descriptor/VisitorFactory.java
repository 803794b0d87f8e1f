package app.reflect.descriptor;

/**
 * Factory to create visitors for classes.
 */
public interface VisitorFactory {
    /**
     * Each call yields a MemberVisitor for one owner name and options value.
     */
    MemberVisitor createVisitor(gf.b_2 ownerName, me.a_2 options);
}
