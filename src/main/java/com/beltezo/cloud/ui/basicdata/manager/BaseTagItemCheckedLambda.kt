/*
 * Passes each checked value unchanged to the wrapped onChecked callback.
 */
package com.beltezo.cloud.ui.basicdata.manager

private class BaseTagItemCheckedLambda constructor(
  private val `$onChecked`: Function1<Boolean, Unit>,
)  : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
    `$onChecked`.invoke(p1)
  }
}
