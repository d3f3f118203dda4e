/*
 * On each click, launches a coroutine in sheetScope that hides the sheet and then calls onFinish.
 * With throttling on, clicks that come before throttleTime ms have passed since the previous click
 * are dropped.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ThrottleClickAction constructor(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val sheetScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val onFinish: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // Only the first click of a burst runs; every click restarts the reset timer.
            if (!clicked.value) {
                sheetScope.launch {
                    // hide suspends until the sheet is hidden, so onFinish runs only after that.
                    sheetState.hide()
                    onFinish()
                }
            }
            clicked.value = true
            // With a throttleTime of 300, clicks at 0, 200 and 400 ms run only the first, and
            // clicks run again from 700 ms.
            job.value?.cancel()
            job.value = scope.launch {
                delay(throttleTime)
                clicked.value = false
            }
        } else {
            // Every click launches its own coroutine here, so onFinish can run more than once.
            sheetScope.launch {
                sheetState.hide()
                onFinish()
            }
        }
    }
}
