/*
 * Adapts one of three callback types to a LiveData Observer; the constructor used fixes kind, and
 * kind picks the cast. onChanged passes each value to the wrapped callback. Equality and hashing
 * go through the wrapped function, so two adapters around the same callback compare equal.
 */
package app.payment

import androidx.lifecycle.Observer
import app.status.StatusCallback
import kotlin.jvm.internal.FunctionAdapter

 class FunctionObserverAdapter private constructor(val kind: Int, val function: Any) :
    Observer<Any?>, FunctionAdapter {
    constructor(function: ResultCallback) : this(0, function)
    constructor(function: LoadingCallback) : this(1, function)
    constructor(function: StatusCallback) : this(2, function)

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate; kind only
     * selects the cast.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter && (function as ResultCallback) == other.functionDelegate
        1 -> other is Observer<*> && other is FunctionAdapter && (function as LoadingCallback) == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && (function as StatusCallback) == other.functionDelegate
    }

    override val functionDelegate: Function<*>
        get() = when (kind) {
            0 -> function as ResultCallback
            1 -> function as LoadingCallback
            else -> function as StatusCallback
        }

    /**
     * Every branch hashes the wrapped function, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> function.hashCode()
        1 -> function.hashCode()
        else -> function.hashCode()
    }


    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (function as ResultCallback).invoke(value)
            1 -> (function as LoadingCallback).invoke(value )
            else -> (function as StatusCallback ).invoke(value )
        }
    }
}
