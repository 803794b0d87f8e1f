/*
 * Represents a package by its qualified name alone: it reports no annotations, so findAnnotation
 * always returns null, and equality, hashing and text follow the name.
 */
package reflect

import names.FqName
import structure.PackageElement

class PackageRef(val fqName: FqName) : ReflectElement(), PackageElement {
    override val annotations: Collection<ErrorObserver>
        get() = emptyList()

    override fun findAnnotation(fqName: FqName): ErrorObserver? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other is PackageRef && fqName == other.fqName
    }

    override fun hashCode(): Int {
        return fqName.hashCode()
    }

    override fun toString() = PackageRef::class.java.name + ": " + fqName
}
