/*
 * A shared do-nothing () -> Unit callback for handlers needing no action.
 */
package com.beltezo.cloud.ui.dataimport.quick

private object BookInfoItemEmptyAction : () -> Unit {
  override fun invoke() {}
}
