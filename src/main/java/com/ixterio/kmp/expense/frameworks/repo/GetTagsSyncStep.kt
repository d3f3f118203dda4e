/*
 * Wraps the supplied synchronize action in start and finish log lines and returns its outcome as a
 * Result.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.log.TLog

internal class GetTagsSyncStep(
  private val outerRepository: KTRepository,
  private val repository: KTTagRepository,
  private val serviceName: String,
  private val synchronize: suspend () -> Unit,
) : suspend () -> Result<Unit> {
  /**
   * An exception skips the finish log and becomes a failed Result.
   */
  override suspend fun invoke(): Result<Unit> = runCatching {
    TLog.i("EX-Repo", "getTags(${repository.bookId})<$serviceName> sync.start")
    synchronize()
    TLog.i("EX-Repo", "getTags(${repository.bookId})<$serviceName> sync.finish")
  }
}
