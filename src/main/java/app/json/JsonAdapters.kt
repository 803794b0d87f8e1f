/*
 * Teaches Moshi to decode Result envelopes; this factory returns null for every other type, so
 * Moshi moves on to its other factories.
 */
package app.json

import app.net.ResponseJsonAdapter
import app.net.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

object JsonAdapters {
    /** Builds a ResponseJsonAdapter for Result<T>, reading the envelope's data as T. */
    val factory = JsonAdapter.Factory { type, annotations, moshi ->
        if (Types.getRawType(type) != Result::class.java) return@Factory null
        // Result<out Foo> yields Foo through the wildcard's upper bound; a raw Result decodes its
        // data as Any.
        val dataType = (type as? java.lang.reflect.ParameterizedType)?.actualTypeArguments?.get(0)
            ?.let { if (it is java.lang.reflect.WildcardType) it.upperBounds[0] else it } ?: Any::class.java
        ResponseJsonAdapter(moshi, dataType, moshi.adapter<Any?>(dataType), annotations)
    }
}
