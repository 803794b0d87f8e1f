/*
 * Formats one map entry as key=value and prints array values by their contents. For example, key
 * size with the IntArray [1, 2] gives size=[1, 2].
 */
package app.annotation

/**
 * The key must be a String and the value must be non-null, or the cast or the !! throws.
 */
val EntryToString = { entry: Map.Entry<*, *> ->
        val value = when (entry.value) {
            is BooleanArray -> (entry.value as BooleanArray).contentToString()
            is CharArray -> (entry.value as CharArray).contentToString()
            is ByteArray -> (entry.value as ByteArray).contentToString()
            is ShortArray -> (entry.value as ShortArray).contentToString()
            is IntArray -> (entry.value as IntArray).contentToString()
            is FloatArray -> (entry.value as FloatArray).contentToString()
            is LongArray -> (entry.value as LongArray).contentToString()
            is DoubleArray -> (entry.value as DoubleArray).contentToString()
            is Array<*> -> (entry.value as Array<*>).contentToString()
            else -> entry.value!!.toString()
        }

        "${entry.key as String}=$value"
    }
