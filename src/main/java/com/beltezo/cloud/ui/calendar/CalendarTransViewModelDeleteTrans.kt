/*
 * Deletes one transaction through the repository's batch delete.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.cloud.data.Transaction

suspend fun CalendarTransViewModel.deleteTransaction(transaction: Transaction) {
    lazyTransactionRepository.deleteTransactions(setOf(transaction.id))
}
