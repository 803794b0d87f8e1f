/*
 * Backs a dynamic proxy that acts as an annotation instance whose member values come from a map
 * keyed by name. hashCode and toString return precomputed lazy values, and annotationType returns
 * the stored class. equals compares the proxy with another annotation member by member. Any other
 * call is answered from the map or rejected.
 */
package app.annotation

import androidx.appcompat.app.AnnotationHelper
import app.reflection.UnsupportedMethodException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import util.lazy.LazyValue

class AnnotationInvocationHandler(
    val annotationClass: Class<*>,
    val values: Map<String, Any>,
    val toStringDelegate: LazyValue<String>,
    val hashCodeDelegate: LazyValue<Int>,
    val methods: List<Method>
): InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        when (method.name) {
            "hashCode" -> return hashCodeDelegate.value
            "toString" -> return toStringDelegate.value
            "annotationType" -> return annotationClass
            "equals" -> if (args != null && args.size == 1) {
                val other = args.first()
                // An argument that is not an Annotation gives a null class, so equals returns
                // false.
                val otherClass = (other as? Annotation)
                    ?.let(AnnotationHelper::annotationClassOf)
                    ?.let(AnnotationHelper::javaClassOf)
                return otherClass == annotationClass && methods.all { method ->
                    val current = values[method.name]
                    // The other value comes from calling the same member method on the argument.
                    // The class check before && ensures that both sides share that method.
                    val otherValue = method.invoke(other)
                    // Arrays are compared by content because == on arrays compares references. For
                    // example, intArrayOf(1, 2) equals another intArrayOf(1, 2).
                    when (current) {
                        is BooleanArray -> current.contentEquals(otherValue as BooleanArray)
                        is CharArray -> current.contentEquals(otherValue as CharArray)
                        is ByteArray -> current.contentEquals(otherValue as ByteArray)
                        is ShortArray -> current.contentEquals(otherValue as ShortArray)
                        is IntArray -> current.contentEquals(otherValue as IntArray)
                        is FloatArray -> current.contentEquals(otherValue as FloatArray)
                        is LongArray -> current.contentEquals(otherValue as LongArray)
                        is DoubleArray -> current.contentEquals(otherValue as DoubleArray)
                        is Array<*> -> current.contentEquals(otherValue as Array<*>)
                        else -> current == otherValue
                    }
                }
            }

            else -> {}
        }

        // Any name missing from values throws, and a null args is printed as an empty list.
        if (method.name !in values)
            throw UnsupportedMethodException("Method is not supported: $method (args: ${args?.asList() ?: emptyList<Any>()})")

        return values[method.name]
    }
}
