/*
 * The class has two unrelated roles, chosen by constructor. The size constructor tracks a count
 * per index (c), the last reported active flag per index (d) and a reusable result array (e). In
 * that role e() reports transitions only while a is set and b is clear. The other constructor
 * holds an annotation owner, a container context and an applicability type, and f expands a type
 * into a depth-first list through the companion's a. The companion's b and d derive a nullability
 * from type bounds.
 */
package androidx.room

import androidx.fragment.app.r_2
import androidx.lifecycle.e1_2

import annotations.AnnotationOwner

import bounds.BoundedParameter

import context.ResolverComponents

import descriptors.ClassSymbol
import descriptors.DeclarationSymbol

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays

import javasource.SourceTypeParameter

import lang.LanguageHelper

import util.lazy.LazyValue

import markers.TypeMarker

import names.QualifiedName

import nullability.Nullability
import nullability.NullabilityResult
import nullability.TypeWithQualifiers

import qualifiers.ApplicabilityType
import qualifiers.QualifierSet

import resolve.DescriptorNames

import types.ItemScorer
import types.TypeHelpers
import types.TypeNode
import types.TypeOps

class d_2 {

    @JvmField
    val c: Any
    @JvmField
    val d: Any
    @JvmField
    val e: Serializable
    /**
     * In the counter role a marks a pending check and b marks one already taken. e() sets b and
     * clears a; some other code must reset them before the next result.
     */
    @JvmField
    var a: Boolean = false
    @JvmField
    var b: Boolean = false

    constructor(owner: AnnotationOwner, firstFlag: Boolean, containerContext: e1_2, containerApplicabilityType: ApplicabilityType, secondFlag: Boolean) {
        c = owner
        this.a = firstFlag
        d = containerContext
        e = containerApplicabilityType
        this.b = secondFlag
    }

    constructor(size: Int) {
        c = LongArray(size)
        d = BooleanArray(size)
        // Kotlin primitive arrays are Java arrays and so implement Serializable, which lets e hold
        // the result array.
        e = IntArray(size) as Serializable
        Arrays.fill(c as LongArray, 0L)
        Arrays.fill(d as BooleanArray, false)
    }

    /**
     * Returns, per index, 0 if unchanged, 1 if it became active or 2 if it became inactive since
     * the last call.
     *
     * @return The change states, or `null` if no check is pending or one was already taken.
     */
    fun e(): IntArray? {
        synchronized(this) {
            // Example: counts [2, 0] and last flags [false, false] give the result [1, 0], and d
            // becomes [true, false].
            if (a && !b) {
                for (i in (c as LongArray).indices) {
                    val expected = (c as LongArray)[i] > 0
                    if (expected != (d as BooleanArray)[i]) {
                        (e as IntArray)[i] = if (expected) 1 else 2
                    } else {
                        (e as IntArray)[i] = 0
                    }
                    (d as BooleanArray)[i] = expected
                }
                b = true
                a = false
                // The same array object is returned on every call and overwritten by the next one,
                // so callers must copy it if they keep it.
                return e as IntArray?
            }
            return null
        }
    }

    /**
     * Collects the given type, wrapped with the qualifiers of its annotations, and everything
     * reachable from it.
     */
    fun f(type: TypeMarker): ArrayList<Any?> {
        val containerContext = d as e1_2
        // Reading value computes the lazy qualifier set on first access.
        val value = (containerContext.e as LazyValue<*>).value as QualifierSet
        val resolver = (containerContext.b as ResolverComponents).qualifierResolver
        val qualifiers = resolver.resolve(value, (type as TypeNode).annotations)
        val root = TypeWithQualifiers(type, qualifiers, null)
        val children = r_2(this, 22)
        val list = ArrayList<Any?>(1)
        // The root is added first, so the list always holds at least one element.
        d_2.a(root, list, children)
        return list
    }

    companion object {
        /**
         * Adds [node] to [list], then everything [children] returns for it, depth first.
         */
        @JvmStatic
        fun a(node: Any?, list: ArrayList<Any?>, children: r_2) {
            list.add(node)
            // A null from children makes the node a leaf.
            val iterable = children.invoke(node) as Iterable<*>? ?: return
            for (child in iterable) {
                a(child, list, children)
            }
        }

        /**
         * Derives a nullability from the upper bounds of [parameter]. Returns `null` when it is not
         * a source type parameter, every bound is opaque, or no bound yields a replacement.
         */
        @JvmStatic
        fun b(parameter: DeclarationSymbol): NullabilityResult? {
            if (parameter is SourceTypeParameter) {
                val upperBounds: List<*> = (parameter as BoundedParameter).upperBounds
                // Only the first bound that is not opaque matters, because the body returns on it.
                // If every bound is opaque, the method falls through to null.
                for (bound in upperBounds) {
                    if (!LanguageHelper.isOpaque(bound as TypeMarker)) {
                        val list: List<*>
                        // If d gives a definite nullability for any bound, the original bounds are
                        // used; otherwise only their non-null replacements are used.
                        if (upperBounds.any { d(it as TypeMarker) != null }) {
                            list = upperBounds
                        } else {
                            if (upperBounds.none { TypeOps.replacement(it as TypeNode) != null }) {
                                return null
                            }
                            list = upperBounds.mapNotNull { TypeOps.replacement(it as TypeNode) }
                        }
                        // The list is never empty here, so NULLABLE requires at least one bound,
                        // and every bound must be nullable.
                        val nullability = if (list.all { LanguageHelper.isNullableBound(it as TypeMarker) }) {
                            Nullability.NULLABLE
                        } else {
                            Nullability.NOT_NULL
                        }
                        // The flag is true exactly when replacements were used in place of the
                        // declared bounds.
                        return NullabilityResult(nullability, list !== upperBounds)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun c(type: ItemScorer): QualifiedName? {
            val placeholder = TypeHelpers.placeholder
            val classifier = type.typeConstructor().declaration()
            val symbol = classifier as? ClassSymbol
            // Any declaration that is not a ClassSymbol gives null.
            return if (symbol != null) DescriptorNames.nameOf(symbol) else null
        }

        @JvmStatic
        fun d(type: TypeMarker): Nullability? {
            // A nullable lower bound gives NULLABLE, and a non-null upper bound gives NOT_NULL. A
            // flexible type with a non-null lower bound and a nullable upper bound gives null. A
            // non-flexible type uses its simple form for both checks, so it is never null. The !!
            // throws if the type is neither flexible nor simple.
            val flexible = LanguageHelper.flexibleOf(type)
            var lower = flexible?.let { LanguageHelper.lowerOf(it) }
            if (lower == null) {
                lower = LanguageHelper.simpleOf(type)!!
            }
            if (LanguageHelper.isNullable(lower)) {
                return Nullability.NULLABLE
            }
            val flexible1 = LanguageHelper.flexibleOf(type)
            var upper = flexible1?.let { LanguageHelper.upperOf(it) }
            if (upper == null) {
                upper = LanguageHelper.simpleOf(type)!!
            }
            if (!LanguageHelper.isNullable(upper)) {
                return Nullability.NOT_NULL
            }
            return null
        }
    }

}
