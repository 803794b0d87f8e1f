/*
 * Wraps a one-argument function as a LiveData observer, passing each changed value to it and
 * basing equality and hashing on that same function.
 */
package account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer adapter around a function; every kind behaves the same.
class FunctionObserver(val function: Function1<Any?, *>, val kind: Int) :
    Observer<Any?>,
    FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        val areEqual: Boolean
        // Equality rests on the delegated function, so a fresh wrapper around the same function
        // matches an earlier one.
        if (other is Observer<*> && other is FunctionAdapter) {
            val kFunctionAdapter = other as FunctionAdapter
            areEqual =
                this.function == kFunctionAdapter.getFunctionDelegate()
        } else {
            areEqual = false
        }
        return areEqual
    }

    override fun getFunctionDelegate(): Function<*> =
        this.function

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }
}
