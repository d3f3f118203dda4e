/*
 * Zero-argument callback that does nothing when invoked; a no-op placeholder.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

internal object KeyBoardKtBasicNormalGradientButton1 : Function0<Unit> {
  override operator fun invoke() {
  }
}
