/*
 * Handles a time-card click, passing currentSelectMonth and selectData.year to onTimeSelected.
 * With throttling enabled, the callback fires only while the shared clicked flag is false. The
 * flag is then set, and a coroutine clears it after throttleTime. Without throttling, every click
 * calls the callback directly.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.TimeSelectItem as SelectData

internal class SelectTimeCardTimeContentClick(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onTimeSelected: (Boolean, Long) -> Unit,
    private val currentSelectMonth: Boolean,
    private val selectData: SelectData,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // Only the first click within throttleTime is handled
            if (!clicked.value) {
                onTimeSelected(currentSelectMonth, selectData.year)
            }
            clicked.value = true
            // Each click cancels the pending reset, so rapid clicks keep the flag set until
            // throttleTime passes with no click.
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = false
                }
            }
        } else {
            onTimeSelected(currentSelectMonth, selectData.year)
        }
    }
}
