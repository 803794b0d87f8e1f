/*
 * Reads a record component, held as an untyped object, by reflection: member invokes its
 * getAccessor to return the accessor Method, and type invokes getType and wraps the resulting
 * Class in ClassifierTypeRef. Both getters fill and share one static cache of the two lookup
 * methods. When either lookup is missing, the cache holds an empty pair and each later call throws
 * NoSuchMethodError.
 */
package reflect

import java.lang.reflect.Member
import java.lang.reflect.Method
import structure.TypeElement

class RecordComponentRef(private val component: Any) : ReflectMember() {
    override val member: Member
        get() {
            // The reflective record accessors are looked up once and cached.
            var methods: RecordComponentMethods? = androidx.appcompat.app.a_2.f
            if (methods == null) {
                // The lookups use this component's class, and later components reuse them from the
                // cache.
                val componentClass = component.javaClass
                methods = try {
                    RecordComponentMethods(componentClass.getMethod("getType"), componentClass.getMethod("getAccessor"))
                } catch (e: NoSuchMethodException) {
                    RecordComponentMethods(null, null)
                }
                androidx.appcompat.app.a_2.f = methods
            }
            val accessor = methods.accessorMethod
            val method = if (accessor != null) accessor.invoke(component) as Method else null
            if (method == null) {
                throw NoSuchMethodError("Can't find `getAccessor` method")
            }
            return method
        }

    val type: TypeElement
        get() {
            var methods: RecordComponentMethods? = androidx.appcompat.app.a_2.f
            // Same lookup as in member; whichever getter runs first fills the cache for both.
            if (methods == null) {
                val componentClass = component.javaClass
                methods = try {
                    RecordComponentMethods(componentClass.getMethod("getType"), componentClass.getMethod("getAccessor"))
                } catch (e: NoSuchMethodException) {
                    RecordComponentMethods(null, null)
                }
                androidx.appcompat.app.a_2.f = methods
            }
            val typeGetter = methods.typeMethod
            val componentType = if (typeGetter != null) typeGetter.invoke(component) as Class<*> else null
            if (componentType == null) {
                throw NoSuchMethodError("Can't find `getType` method")
            }
            return ClassifierTypeRef(componentType)
        }
}
