/*
 * Search button handler: logs the batch-edit search event, then puts the view model into search
 * mode.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class SearchClickAction(private val activity: TagManagerActivity): () -> Unit {
    override fun invoke() {
        activity.pageLogUtils.trackBatchEditSearch()
        activity.viewModel.enterSearch()
    }
}
