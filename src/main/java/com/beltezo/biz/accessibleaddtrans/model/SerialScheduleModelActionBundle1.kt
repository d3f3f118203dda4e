/*
 * A singleton no-argument function object whose invoke does nothing.
 */
package com.beltezo.biz.accessibleaddtrans.model

internal object SerialScheduleModelActionBundle1 : () -> Unit {
  override fun invoke() {
  }
}
