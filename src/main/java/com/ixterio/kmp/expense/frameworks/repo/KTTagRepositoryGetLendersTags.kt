/*
 * Gates and runs a lender sync for the repository's book in the same shape as the account and
 * category classes. The repository is used only for its book id and class name, which appear in
 * the log lines and select the book scope.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.withBookScope
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

class KTTagRepositoryGetLendersTags(
    private val isNeedSynchronize: Boolean,
    private val repository: KTTagRepository,
    private val serviceName: String
) {
    private val tag = "EX-Repo"

    suspend operator fun invoke() {
        val isOfflineEnabled = isOfflineEnabled()
        val isLocalFirst = SynchronizerService.isLocalFirst()
        val isEnabled = isNeedSynchronize && isOfflineEnabled && isLocalFirst
        TLog.i(
            tag,
            "getTags(${repository.bookId()})<$serviceName> scope offlineEnabled=$isOfflineEnabled localFirst=$isLocalFirst shouldSync=$isEnabled"
        )
        // Returning here skips withBookScope entirely, so a disabled call never enters the book
        // scope or touches the synchronizer.
        if (!isEnabled) return
        withBookScope(repository.bookId()) {
            runCatching {
                TLog.i(tag, "getTags(${repository.bookId()})<$serviceName> sync.start")
                // The start and finish log lines bracket this call, so a start line with no finish
                // line after it means the lender sync threw.
                SynchronizerService.syncLenders()
                TLog.i(tag, "getTags(${repository.bookId()})<$serviceName> sync.finish")
            }
        }.onFailure { throwable ->
            TLog.e(tag, "${repository::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=${repository.bookId()}, message=${throwable.message}", throwable)
        }
    }

}
