/*
 * Defines a no-op String callback that ignores its argument.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

private val initNothingString: (String) -> Unit = { _ -> }
