/*
 * Prefixes the given string with "task"; for example, "7" becomes "task7".
 */
package com.beltezo.cloud.ui.bookkeeping

internal object TaskKeyFunction : Function1<String, String> {
  override fun invoke(it: String): String = "task$it"
}
