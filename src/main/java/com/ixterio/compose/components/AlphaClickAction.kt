/*
 * Makes an element clickable with no visual indication, so each tap animates a pager back one
 * page. With throttling on, a tap scrolls only while no lockout is active, and every tap restarts
 * the lockout. The scroll runs in the caller's scope and the reset timer in a composition-bound
 * one.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.noRippleScrollPreviousPage(
    enabledThrottle: Boolean = false,
    throttleTime: Long,
    coroutineScope: CoroutineScope,
    pageState: PagerState
) = composed {
    // Per-element lockout flag, remembered inside composed so it survives recomposition.
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        indication = null,
        interactionSource = remember { MutableInteractionSource() },
        onClick = if (enabledThrottle) {
            {
                if (!clicked) {
                    coroutineScope.launch {
                        pageState.animateScrollToPage(pageState.currentPage - 1)
                    }
                }
                clicked = true
                // Cancelling the pending reset makes the lockout last throttleTime from the latest
                // tap: with 500 ms, taps at 0, 300 and 700 ms scroll once, and the flag clears at
                // 1200 ms.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            }
        } else {
            {
                coroutineScope.launch {
                    pageState.animateScrollToPage(pageState.currentPage - 1)
                }
            }
        }
    )
}
