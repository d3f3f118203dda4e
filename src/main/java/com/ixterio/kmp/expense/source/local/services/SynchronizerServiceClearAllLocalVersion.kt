package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import kotlinx.coroutines.sync.withLock

/**
 * Resets the same keys as clearAllLocalData but keeps local transaction rows, and also drops this
 * book's entry from the synchronizer map.
 */
suspend fun clearAllLocalVersion() {
    val bookId = getCurrentBookId()

    with(SyncKv(bookId)) {
        // Reset transaction sync metadata
        transactionCurrentVersion2.set(null)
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

    // Every change to syncMap goes through SynchronizerService.mutex. Further removals or inserts
    // must take the same lock, or they can race with a sync in progress.
    SynchronizerService.mutex.withLock {
        SynchronizerService.syncMap.remove(getCurrentBookId())
    }
}
