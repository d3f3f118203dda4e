/*
 * After a one-second wait, reloads the accounts for the fragment's trade type, and also reloads
 * the lenders when that type is a loan settlement.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.data.TradeType
import kotlinx.coroutines.delay

suspend fun refreshTradeAfterDelay(fragment: BookKeepingFragment): Unit {
  delay(1000L)
  fragment.bookKeepingViewModel.loadAccounts(tradeTypeStr = fragment.tradeType)
  if (TradeType.isLoanSettlement(fragment.tradeType)) {
    fragment.bookKeepingViewModel.loadLenders(fragment.eventSubject, true, fragment.tradeType)
  }
}
