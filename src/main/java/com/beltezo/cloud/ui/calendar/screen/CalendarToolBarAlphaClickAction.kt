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
            // Only the first click of a burst refreshes; later ones just extend the window.
            if (!readClicked(clicked)) {
                vm.dispatchRefresh()
            }
            writeClicked(clicked, true)
            val current = readJob(job)
            // Cancelling the old timer keeps the window open until throttleTime after the last
            // click. With a 500 ms throttle and clicks at 0 and 300 ms, one refresh runs and the
            // flag clears at 800 ms.
            current?.cancel()
            writeJob(
                job,
                scope.launch(block = CalendarToolBarAlphaClickJob(throttleTime, clicked))
            )
        } else {
            // Without throttling every click refreshes.
            vm.dispatchRefresh()
        }
    }
}
