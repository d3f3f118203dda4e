/*
 * Select-all button handler whose flag is fixed when it is built: true selects every item, false
 * clears the selection, and the button text is logged in both cases.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class SelectAllAction(private val activity: TagManagerActivity, private val selectAllText: String, private val isSelectedAll: Boolean): () -> Unit {
    override fun invoke() {
        activity.pageLogUtils.trackBatchButton(selectAllText);
        if (isSelectedAll) {
            activity.viewModel.selectAll(true)
        } else {
            activity.viewModel.clearSelection()
        }
    }
}
