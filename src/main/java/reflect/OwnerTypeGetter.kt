/*
 * Maps a parameterized type to its owner, or null when that owner is not itself parameterized.
 */
package reflect

import java.lang.reflect.ParameterizedType
import kotlin.jvm.internal.Lambda

object OwnerTypeGetter : Lambda<ParameterizedType?>(1), Function1<ParameterizedType, ParameterizedType?> {
    override fun invoke(type: ParameterizedType): ParameterizedType? = type.ownerType as? ParameterizedType
}
