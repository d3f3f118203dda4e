package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.runBookWork
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

private suspend fun KTTagRepository.getLendersTags(
    isNeedSynchronize: Boolean,
    serviceName: String,
) {
    val offlineEnabled = isOfflineEnabled()
    val localFirst = SynchronizerService.isLocalFirst()
    // Sync runs only when the caller asks for it and both offline mode and local-first are on; any
    // false flag skips it.
    val shouldSync = isNeedSynchronize && offlineEnabled && localFirst
    TLog.d(
        "EX-Repo",
        "getTags(${bookId()})<$serviceName> scope offlineEnabled=$offlineEnabled localFirst=$localFirst shouldSync=$shouldSync",
    )
    if (!shouldSync) return
    // Runs the sync work for the current book and logs a failed result
    runBookWork(bookId()) { syncTags(serviceName) }
        .exceptionOrNull()?.let { e ->
            val repoName = this::class.simpleName ?: "UnknownRepo"
            // A failed sync is only logged here, not rethrown to the caller.
            TLog.e("EX-Repo", "$repoName doWork failure: bookId=${bookId()}, message=${e.message}", e)
        }
}
