/*
 * Passes each LiveData value straight to the wrapped function.
 */
package com.beltezo.biz.cloudbook.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数包装为Observer，包装同一函数的Observer视为相等
 */
class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter can be equal to this one, and the two delegates
     * are compared with the function's own equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                && functionDelegate == other.functionDelegate
    }

    /**
     * Hashing the delegate gives equal observers the same hash code, as equals requires.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
