/*
 * Passes through inputs at or below 0.1 or at or above 0.9, and maps every other input to 0.5.
 */
package com.beltezo.cloud.ui.bookkeeping

internal object AlphaInterpolator : Function1<Float, Float> {
  override fun invoke(input: Float): Float = if (input <= 0.1 || input >= 0.9) input else 0.5f
}
