/*
 * Adapts a plain function to a LiveData Observer. Equality and the hash code come from the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package com.beltezo.cloud.ui.trans.multiedit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Matches any observer that is also a FunctionAdapter with an equal delegate, not only
        // instances of this class.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }


    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
