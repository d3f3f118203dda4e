/*
 * Flow collector that finishes the activity on every true value it receives and ignores false
 * values.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlinx.coroutines.flow.FlowCollector

internal class FinishOnTrueCollector(private val activity: TagManagerActivity): FlowCollector<Boolean> {
    override suspend fun emit(it: Boolean) {
        if (it) {
            activity.finish()
        }
    }
}
