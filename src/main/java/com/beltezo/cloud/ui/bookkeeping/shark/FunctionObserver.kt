/*
 * Adapts a one-argument function into a lifecycle Observer that forwards each changed value to it.
 * Equality and hash code follow the wrapped function, so two observers built around the same
 * function compare equal.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.lifecycle.Observer

import unnamed.FunctionDelegateProvider

class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionDelegateProvider {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionDelegateProvider) return false
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
