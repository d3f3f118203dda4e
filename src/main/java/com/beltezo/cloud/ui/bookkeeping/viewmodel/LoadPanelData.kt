/*
 * Runs the given load, then marks taskKey done and clears the network error flag; a throw skips
 * both.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import unnamed.TaskTracker

internal suspend fun CloudBookkeepingGlobalVM.loadPanelData(
    loadDataRepoHandle: suspend () -> Unit,
    tracker: TaskTracker?,
    taskKey: String,
) {
    loadDataRepoHandle()
    tracker?.markSuccess(taskKey)
    networkErrorFlag.setValue(false)
}
