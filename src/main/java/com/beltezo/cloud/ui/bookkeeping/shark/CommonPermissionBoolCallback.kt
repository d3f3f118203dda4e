/*
 * Defines a no-op Boolean callback that ignores its argument.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

private val initNothingBool: (Boolean) -> Unit = { _ -> }
