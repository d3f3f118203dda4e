/*
 * Handles one tap on a row. With throttling on, it scrolls the pager to index only when no window
 * is open, then opens or reopens the window. With throttling off, every tap scrolls.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// When throttled, only the first tap scrolls; every tap restarts the throttle window.
class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val jobHolder: MutableState<Job?>,
    private val throttleTime: Long,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(index)
                }
            }
            clicked.value = true
            // Cancelling the pending reset first keeps clicked true until throttleTime after the
            // latest tap. For example, with 500ms, taps at 0, 300 and 700ms leave it true until
            // 1200ms, so only the 0ms tap scrolls.
            jobHolder.value?.cancel()
            jobHolder.value = scope.launch {
                clicked.throttleClickDelay(throttleTime)
            }
        } else {
            coroutineScope.launch {
                pagerState.animateScrollToPage(index)
            }
        }
    }
}
