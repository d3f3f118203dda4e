/*
 * Wraps the refresh dispatch as a click handler. With throttling on, only a click made while the
 * shared clicked flag is false dispatches. Each click then sets the flag and swaps the pending
 * release job for a new one.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Fires the click only when not throttled; every click restarts the release timer
class CalendarToolBarAlphaClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val vm: CalendarTransVM,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            // For example, with throttleTime 500 and clicks at 0 and 300 ms, only the first
            // dispatches, and the flag clears at 800 ms.
            if (!clicked.value) {
                vm.dispatchRefresh()
            }
            clicked.value = true
            val current = job.value
            // Cancelling the old job stops it from clearing the flag on a schedule timed from an
            // earlier click.
            current?.cancel()
            job.value = scope.launch(block = CalendarToolBarAlphaClickJob(throttleTime, clicked))
        } else {
            vm.dispatchRefresh()
        }
    }
}
