/*
 * Adapts a one-argument function into a lifecycle Observer, passing each changed value to it and
 * discarding the result.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.lifecycle.Observer
import unnamed.FunctionDelegateProvider

class FunctionObserver(private val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionDelegateProvider {
  /**
   * Two wrappers of equal functions compare equal, and hashCode follows the same function.
   */
  override fun equals(other: Any?): Boolean = (other is Observer<*>) && other is FunctionDelegateProvider && this.functionDelegate == other.functionDelegate

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int = functionDelegate.hashCode()

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }
}
