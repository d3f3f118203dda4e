/*
 * Resets the current book's sync cursors for every entity type without deleting any local rows,
 * then drops the book's entry from the shared SynchronizerService.syncMap. The map removal runs
 * under SynchronizerService.mutex, so it is serialized with any other code that takes that lock.
 */
package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.sync.kv.SyncKv
import kotlinx.coroutines.sync.withLock

/**
 * Uses the same cursor keys as clearAllLocalData, but no table is cleared, so stored records stay
 * in place.
 */
suspend fun clearAllLocalVersion() {
    val bookId = getCurrentBookId()

    with(SyncKv(bookId)) {
        // Reset transaction sync metadata
        transactionCurrentVersion.set(null)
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

    SynchronizerService.mutex.withLock {
        // The key comes from a fresh getCurrentBookId call rather than the bookId read above.
        SynchronizerService.syncMap.remove(getCurrentBookId())
    }
}
