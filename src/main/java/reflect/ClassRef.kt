/*
 * Wraps a Java Class as a type element with no annotations.
 */
package reflect

import structure.TypeElement

class ClassRef(override val reflectType: Class<*>) : ReflectType(), TypeElement {
    override val annotations: Collection<ErrorObserver> = emptyList()
}
