/*
 * Adapts a Kotlin function to a LiveData Observer, with equality and hash based on the wrapped
 * function, so two wrappers of one lambda compare equal.
 */
package com.beltezo.cloud.ui.report

import androidx.lifecycle.Observer

import unnamed.FunctionDelegateProvider

/**
 * 函数包装成 Observer
 *
 * @param function 一个函数， 接收一个 T 类型参数
 *
 */
class FunctionObserver<T>(
    private val function: (item: T) -> Unit
): Observer<T>, FunctionDelegateProvider {

    override fun onChanged(value: T) {
        this.function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any observer exposing the same delegate counts as equal, even when it is of another
        // class.
        return other is Observer<*> && other is FunctionDelegateProvider && this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
