/*
 * Delegates straight to SynchronizerService.syncAllTags, with no gating or error handling of its
 * own.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.expense.source.local.services.SynchronizerService

internal class SyncAllTagsWork {
  suspend operator fun invoke() {
    SynchronizerService.syncAllTags()
  }
}
