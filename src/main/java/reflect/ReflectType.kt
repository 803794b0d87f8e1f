/*
 * Base for types backed by a java.lang.reflect.Type, whose equality, hashing and text all derive
 * from that Type; findAnnotation returns the first annotation whose resolved classId, as a single
 * FqName, equals the argument.
 */
package reflect

import java.lang.reflect.Type
import names.FqName
import structure.TypeElement

abstract class ReflectType : TypeElement {
    abstract val reflectType: Type

    override fun findAnnotation(fqName: FqName): ErrorObserver? =
            annotations.firstOrNull {
                androidx.appcompat.app.a_2.G(androidx.appcompat.app.a_2.C(it.annotation)).classId.asSingleFqName() == fqName
            }

    override fun equals(other: Any?) = other is ReflectType && reflectType == other.reflectType

    override fun hashCode() = reflectType.hashCode()

    override fun toString() = this::class.java.name + ": " + reflectType
}
