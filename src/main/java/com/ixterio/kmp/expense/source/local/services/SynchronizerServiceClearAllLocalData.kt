/*
 * Resets every sync cursor stored for the current book to null, then empties the local transaction
 * table, so the next synchronization starts with no stored version or page index. The metadata is
 * reset first and the table is cleared afterwards.
 */
package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import com.ixterio.kmp.expense.source.local.table.DBTransTable

suspend fun clearAllLocalData() {
    // Sync metadata is keyed by book, so only the current book's cursors are reset.
    val bookId = getCurrentBookId()
    with(SyncKv(bookId)) {
        // Reset transaction sync metadata
        transactionCurrentVersion.set(null)
        // Transactions alone carry an MD5 version beside the numeric version, and both are
        // cleared.
        transactionCurrentMD5Version.set(null)
        transactionSyncPageIndex.set(null)
        transactionSyncTargetVersion.set(null)

        // Reset category sync metadata
        categoryCurrentVersion.set(null)
        categorySyncTargetVersion.set(null)
        categorySyncPageIndex.set(null)

        // Reset account sync metadata
        accountCurrentVersion.set(null)
        accountSyncTargetVersion.set(null)
        accountSyncPageIndex.set(null)

        // Reset project sync metadata
        projectCurrentVersion.set(null)
        projectSyncTargetVersion.set(null)
        projectSyncPageIndex.set(null)

        // Reset member sync metadata
        memberCurrentVersion.set(null)
        memberSyncTargetVersion.set(null)
        memberSyncPageIndex.set(null)

        // Reset merchant sync metadata
        merchantCurrentVersion.set(null)
        merchantSyncTargetVersion.set(null)
        merchantSyncPageIndex.set(null)

        // Reset lender sync metadata
        lenderCurrentVersion.set(null)
        lenderSyncTargetVersion.set(null)
        lenderSyncPageIndex.set(null)
    }

    val transactionDao = DBTransTable
    // Only transaction rows are deleted; the other entity types lose just their cursors here.
    transactionDao.clear()
}
