/*
 * Declares, with no implementation, the operations a type checker runs on type marker objects from
 * cg, yf and other packages: boolean tests, lookups by int index, methods that build one type
 * object from others, and four void methods. Behaviour, any shared state and any needed call order
 * all come from the implementing class.
 */
package app.types.checker;

import he.s0_2;

import java.util.ArrayList;
import java.util.Collection;

import yf.e1_2;
import yf.f0_2;
import yf.k0;
import yf.r0_2;
import yf.u0_2;

/**
 * Operations on type markers used by type checking.
 */
public interface TypeSystemContext {
    /**
     * The interface sets no range for index; what an out-of-range value does is up to the
     * implementation.
     */
    u0_2 getArgumentAt(cg.f_2 arguments, int index);

    u0_2 getParameterAt(cg.e_2 type, int index);

    cg.e_2 lowerBound(cg.e_2 type);

    /**
     * Takes a raw ArrayList, so the compiler does not check what element type callers put in it.
     */
    e1_2 combineTypes(ArrayList types);

    boolean isDenotable(cg.c_2 constructor);

    f0_2 createCapturedType(yf.p_2 type);

    cg.d_2 makeNullable(cg.d_2 type);

    r0_2 getCapturedType(cg.d_2 type);

    boolean isUnitType(cg.g_2 constructor);

    /**
     * Returns nothing, so its effect can only be a side effect on the implementation or its
     * arguments; the same holds for markVisited, recordClassRef and recordTypeRef.
     */
    void setNullability(cg.e_2 type, cg.g_2 constructor);

    boolean equalTypes(cg.e_2 first, cg.e_2 second);

    boolean isAbstract(e1_2 type);

    f0_2 withNullability(cg.e_2 type, boolean nullable);

    yf.p_2 toKotlinType(cg.e_2 type);

    e1_2 intersectTypes(cg.d_2 type);

    boolean isMarkedNullable(cg.g_2 constructor);

    boolean isInlineClass(cg.e_2 type);

    f0_2 createNotNullable(yf.t_2 type);

    int getParameterIndex(cg.f_2 arguments);

    e1_2 commonSuperType(cg.e_2 first, cg.e_2 second);

    boolean isStarProjection(u0_2 argument);

    f0_2 createFlexible(yf.t_2 type);

    boolean isFunctionType(cg.e_2 type);

    boolean isInterface(cg.g_2 constructor);

    k0 getTypeParameterOf(cg.d_2 type);

    u0_2 getArgument(cg.d_2 type, int index);

    f0_2 getReturnType(cg.d_2 type);

    cg.h_2 getProjectionKind(u0_2 argument);

    zf.a_2 getCaptureStatus(cg.e_2 type);

    boolean isOpen(cg.g_2 constructor);

    boolean isNothing(cg.g_2 constructor);

    f0_2 approximateType(cg.e_2 type);

    /**
     * Mixes kinds: the subtype is an s0_2 while the supertype is a cg.g_2 constructor.
     */
    boolean isSubtypeOf(s0_2 subtype, cg.g_2 supertype);

    r0_2 getLowerBoundType(cg.e_2 type);

    cg.c_2 getTypeConstructor(cg.e_2 type);

    boolean isStable(cg.c_2 constructor);

    cg.h_2 getTypeKind(s0_2 type);

    /**
     * Raw Collection result, as with getStaticMembers: callers must cast the elements themselves.
     */
    Collection getSupertypes(cg.g_2 constructor);

    s0_2 getSupertypeAt(cg.g_2 constructor, int index);

    yf.t_2 asTypeProjection(cg.d_2 type);

    zf.i getTypeAnnotations(cg.c_2 constructor);

    e1_2 getVarianceOf(u0_2 argument);

    int getParameterCount(cg.d_2 type);

    boolean isErrorType(cg.g_2 constructor);

    boolean isSameType(cg.g_2 first, cg.g_2 second);

    boolean isCapturedType(cg.e_2 type);

    u0_2 createTypeArgument(lf.b_2 type);

    boolean hasSuper(cg.e_2 type);

    e1_2 getErrorType(cg.c_2 constructor);

    void markVisited(cg.e_2 type);

    boolean isFinal(cg.d_2 type);

    void recordClassRef(cg.d_2 type);

    void recordTypeRef(cg.e_2 type);

    cg.f_2 getArguments(cg.e_2 type);

    cg.b_2 getOriginalType(cg.c_2 constructor);

    Collection getStaticMembers(cg.e_2 type);

    f0_2 getMemberScope(cg.d_2 type);

    int getTypeArgCount(cg.g_2 constructor);

    boolean isPrimitiveArray(cg.d_2 type);

    f0_2 getBoundType(cg.d_2 type);

    boolean isAnyType(cg.g_2 constructor);

    boolean isSealed(cg.e_2 type);

    boolean isPrimitiveType(cg.e_2 type);
}
