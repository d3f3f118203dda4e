/*
 * Decides whether tag sync should run for a book and, if so, passes a TagSyncBlock to runInBook
 * with that book's id. Sync runs only when the caller asked for it, offline mode is enabled and
 * the synchronizer is local-first.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isOfflineEnabled
import com.ixterio.kmp.config.business.runInBook
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

internal class GetProjectsTagsWork(
  private val isNeedSynchronize: Boolean,
  private val repository: KTTagRepository,
  private val serviceName: String,
) {
  suspend operator fun invoke() {
    val offline = isOfflineEnabled()
    val localFirst = SynchronizerService.isLocalFirst()
    // All three must hold: isNeedSynchronize=true, offline=true and localFirst=false gives false,
    // so nothing runs.
    val needSynchronize = isNeedSynchronize && offline && localFirst
    TLog.i(
      "EX-Repo",
      "getTags(${repository.bookId})<$serviceName> scope offlineEnabled=$offline " +
        "localFirst=$localFirst shouldSync=$needSynchronize",
    )
    if (!needSynchronize) return

    val work = TagSyncBlock(repository, repository, serviceName)
    // runInBook returns a Result, so a failure is only logged here and invoke still returns
    // normally.
    runInBook(repository.bookId, work).onFailure { error ->
      val repoName = repository::class.simpleName ?: "UnknownRepo"
      TLog.e(
        "EX-Repo",
        "$repoName doWork failure: bookId=${repository.bookId}, message=${error.message}",
        error,
      )
    }
  }
}
