/*
 * Gates and runs a category sync: the caller's request flag, the offline setting and local-first
 * mode must all hold before SynchronizerService.syncCategories runs in the book's scope.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.withBookScope
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

class KTTagRepositoryGetCategoriesTags(
    private val isNeedSynchronize: Boolean,
    private val repository: KTTagRepository,
    private val serviceName: String
) {
    private val tag = "EX-Repo"

    suspend operator fun invoke() {
        // Both settings are read again on every invocation, so a change to offline or local-first
        // mode takes effect on the next call.
        val isOfflineEnabled = isOfflineEnabled()
        val isLocalFirst = SynchronizerService.isLocalFirst()
        val isEnabled = isNeedSynchronize && isOfflineEnabled && isLocalFirst
        TLog.i(
            tag,
            "getTags(${repository.bookId()})<$serviceName> scope offlineEnabled=$isOfflineEnabled localFirst=$isLocalFirst shouldSync=$isEnabled"
        )
        if (!isEnabled) return
        withBookScope(repository.bookId()) {
            // runCatching turns a throw from the sync into a failed Result, which the onFailure
            // below logs with the book id and the repository's class name.
            runCatching {
                TLog.i(tag, "getTags(${repository.bookId()})<$serviceName> sync.start")
                SynchronizerService.syncCategories()
                TLog.i(tag, "getTags(${repository.bookId()})<$serviceName> sync.finish")
            }
        }.onFailure { throwable ->
            TLog.e(tag, "${repository::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=${repository.bookId()}, message=${throwable.message}", throwable)
        }
    }

}
