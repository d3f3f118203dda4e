/*
 * Adapts a plain function to an Observer and forwards each changed value to it. Hash and equality
 * come from the wrapped function, so two observers wrapping the same function compare equal.
 */
package com.beltezo.biz.setting

import androidx.lifecycle.Observer
import unnamed.FunctionDelegateProvider

class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>,
    FunctionDelegateProvider {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Any object that is both an Observer and a FunctionDelegateProvider can be equal, not
        // only a FunctionObserver.
        if (other !is Observer<*> || other !is FunctionDelegateProvider) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }
}
