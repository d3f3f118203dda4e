/*
 * Passes a picked lender to the view model, together with the fragment's current trade type and a
 * true flag.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.data.Lender

internal class LenderSelectCallback(private val fragment: BookKeepingFragment) : Function1<Lender, Unit> {
  override fun invoke(lender: Lender) {
    fragment.bookKeepingViewModel.applySelectedLender(fragment.tradeType, lender, true)
  }
}
