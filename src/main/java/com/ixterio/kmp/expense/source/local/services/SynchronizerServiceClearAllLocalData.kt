package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import com.ixterio.kmp.expense.source.local.table.DBTransTable

/**
 * Resets sync metadata for the current book, then clears only the transaction table. Category,
 * account and other entity tables keep their rows.
 */
suspend fun clearAllLocalData() {
    val bookId = getCurrentBookId()
    with(SyncKv(bookId)) {
        // Reset transaction sync metadata
        transactionCurrentVersion2.set(null)
        // Transactions are the only entity here with an MD5 version key.
        transactionMD5Version.set(null)
        transactionSyncPageIndex2.set(null)
        transactionSyncTargetVersion2.set(null)

        // Reset category sync metadata
        categoryCurrentVersion2.set(null)
        categorySyncTargetVersion2.set(null)
        categorySyncPageIndex2.set(null)

        // Reset account sync metadata
        accountCurrentVersion2.set(null)
        accountSyncTargetVersion2.set(null)
        accountSyncPageIndex2.set(null)

        // Reset project sync metadata
        projectCurrentVersion2.set(null)
        projectSyncTargetVersion2.set(null)
        projectSyncPageIndex2.set(null)

        // Reset member sync metadata
        memberCurrentVersion2.set(null)
        memberSyncTargetVersion2.set(null)
        memberSyncPageIndex2.set(null)

        // Reset merchant sync metadata
        merchantCurrentVersion2.set(null)
        merchantSyncTargetVersion2.set(null)
        merchantSyncPageIndex2.set(null)

        // Reset lender sync metadata
        lenderCurrentVersion2.set(null)
        lenderSyncTargetVersion2.set(null)
        lenderSyncPageIndex2.set(null)
    }

    // Runs after the metadata reset, so the table is emptied only once every version key is null.
    val transactionDao = DBTransTable
    transactionDao.clear()
}
