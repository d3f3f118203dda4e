/*
 * Defines a no-op Int callback that ignores its argument.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

private val initNothingInt: (Int) -> Unit = { _ -> }
