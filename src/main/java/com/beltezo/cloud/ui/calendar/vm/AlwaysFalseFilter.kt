/*
 * A string predicate that rejects every input, always returning false.
 */
package com.beltezo.cloud.ui.calendar.vm

object AlwaysFalseFilter : (String) -> Boolean {
  override fun invoke(it: String) = false
}
