/*
 * Uploads local transactions through TransactionUploader. If the book allows offline mode and the
 * network is available, it then syncs offline transactions and downloads remote transactions for
 * the current book.
 */
package com.ixterio.kmp.expense.source.local.services

import com.ixterio.kmp.common.utils.KTNetworkUtil
import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.config.business.isBookCanOpenOfflineMode
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.sync.synchronizer.TransactionSynchronizer
import com.ixterio.kmp.expense.source.local.sync.uploader.TransactionUploader

suspend fun uploadAndSyncTransaction(user: String?) {
    // Upload local transaction data to server
    TransactionUploader(user).upload()
    // The upload above runs in every case; this check only gates the offline sync and download
    // steps, and either failing condition writes the same log line.
    if (!isBookCanOpenOfflineMode() || !KTNetworkUtil.isNetworkAvailable()) {
        TLog.i("SynchronizerService", "uploadAndSyncTransaction isBookCanOpenOfflineMode = false")

        return
    }

    SynchronizerService.syncOfflineTransactions()

    // Download remote transaction data to local
    TransactionSynchronizer(bookId = getCurrentBookId()).prepareAll()
}
