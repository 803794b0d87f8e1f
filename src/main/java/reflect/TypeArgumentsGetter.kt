/*
 * Maps a parameterized type to its actual type arguments as a list.
 */
package reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

object TypeArgumentsGetter : Lambda<List<Type>>(1), Function1<ParameterizedType, List<Type>> {
    override fun invoke(type: ParameterizedType): List<Type> = type.actualTypeArguments.asList()
}
