/*
 * Decides whether a caller-supplied tag sync should run for a book and, if so, wraps it in a
 * GetTagsSyncStep and passes that to runInBook with the book id. The sync runs only when it was
 * requested, offline mode is enabled and the synchronizer is local-first.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.runInBook
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

internal class GetTagsWork(
  private val isNeedSynchronize: Boolean,
  private val repository: KTTagRepository,
  private val serviceName: String,
  private val synchronize: suspend () -> Unit,
) {
  suspend operator fun invoke() {
    val offline = isOfflineEnabled()
    val localFirst = SynchronizerService.isLocalFirst()
    val needSynchronize = isNeedSynchronize && offline && localFirst
    TLog.i(
      "EX-Repo",
      "getTags(${repository.bookId})<$serviceName> scope offlineEnabled=$offline " +
        "localFirst=$localFirst shouldSync=$needSynchronize",
    )
    // If any condition is false, only the scope line is logged and synchronize is never called.
    if (!needSynchronize) return

    val work = GetTagsSyncStep(repository, repository, serviceName, synchronize)
    // A failed Result is logged with the repository class name and is not rethrown.
    runInBook(repository.bookId, work).onFailure { e ->
      val repoName = repository::class.simpleName ?: "UnknownRepo"
      TLog.e(
        "EX-Repo",
        "$repoName doWork failure: bookId=${repository.bookId}, message=${e.message}",
        e,
      )
    }
  }
}
