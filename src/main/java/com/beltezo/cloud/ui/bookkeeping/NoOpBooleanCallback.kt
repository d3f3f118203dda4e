/*
 * Accepts a Boolean result and ignores it, for callers that require some callback.
 */
package com.beltezo.cloud.ui.bookkeeping

internal object NoOpBooleanCallback : Function1<Boolean, Unit> {
  override fun invoke(obj: Boolean) {}
}
