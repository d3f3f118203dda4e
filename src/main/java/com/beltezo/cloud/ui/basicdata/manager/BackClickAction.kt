/*
 * Back-button handler that logs the batch-close event before it runs the activity's back
 * navigation.
 */
package com.beltezo.cloud.ui.basicdata.manager

internal class BackClickAction(private val activity: TagManagerActivity): () -> Unit {
    override fun invoke() {
        activity.pageLogUtils.trackBatchClose()
        activity.onBackPressed()
    }
}
