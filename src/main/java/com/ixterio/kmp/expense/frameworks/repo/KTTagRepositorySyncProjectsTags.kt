/*
 * Runs the projects sync inside runCatching, logging start and finish with book and caller; a
 * throw becomes a failed Result, so the finish log is skipped.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.source.local.services.SynchronizerService

internal suspend fun KTTagRepository.syncProjectsTags(serviceName: String): Result<Unit> =
    runCatching {
        TLog.info("EX-Repo", "getTags(${bookId()})<$serviceName> sync.start")
        SynchronizerService.syncProjects()
        TLog.info("EX-Repo", "getTags(${bookId()})<$serviceName> sync.finish")
    }
