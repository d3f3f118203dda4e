/*
 * Handles delete clicks. With throttling on, it tracks and deletes only while no click is pending,
 * then marks the click and relaunches a reset coroutine, so further clicks are ignored until
 * throttleTime passes quietly. With throttling off, every click deletes.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ThrottledDeleteClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val vm: AccountEditVM,
    private val onDeleteClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                vm.listener?.trackEditDelete(false)
                onDeleteClick()
            }
            clicked.value = true

            // Restart the reset timer on every click
            job.value?.cancel()

            // The job is kept in shared state so that the next click can cancel it. With a
            // throttleTime of 500 and clicks at 0 and 400 ms, clicks stay blocked until 900 ms.
            job.value = scope.launch {
                throttleClickReset(throttleTime, clicked)
            }
        } else {
            vm.listener?.trackEditDelete(false)
            onDeleteClick()
        }
    }
}
