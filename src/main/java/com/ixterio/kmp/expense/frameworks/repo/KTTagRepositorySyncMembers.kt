/*
 * Gates a members sync for the repository's book. It always logs the three flags. Only when all
 * three hold does it pass syncMembersTags to runForBook with the book id, and it logs any failure
 * that comes back.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.runForBook
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

internal suspend fun KTTagRepository.syncMembersIfNeeded(
    isNeedSynchronize: Boolean,
    serviceName: String,
) {
    val isOfflineEnabled = isOfflineEnabled()
    val isLocalFirst = SynchronizerService.isLocalFirst()
    // Example: isNeedSynchronize true and offline enabled but not local-first gives false, so
    // nothing syncs.
    val shouldSynchronizeMembers = isNeedSynchronize && isOfflineEnabled && isLocalFirst
    TLog.info(
        tag = "EX-Repo",
        msg = "getTags(${bookId()})<$serviceName> scope offlineEnabled=$isOfflineEnabled localFirst=$isLocalFirst shouldSync=$shouldSynchronizeMembers",
    )
    if (!shouldSynchronizeMembers) {
        return
    }
    runForBook(bookId()) {
        syncMembersTags(serviceName = serviceName)
    }.onFailure {
        TLog.e(
            tag = "EX-Repo",
            msg = "${this::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=${bookId()}, message=${it.message}",
            tr = it,
        )
    }
}
