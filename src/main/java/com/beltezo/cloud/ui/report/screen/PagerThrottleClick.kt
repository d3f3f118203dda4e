/*
 * Adds a ripple-free click that scrolls a pager to a page, built on a general throttled click
 * modifier. The pager variant fixes the throttle window and passes in a remembered interaction
 * source. The general variant keeps a clicked flag and a reset job for each composed instance, so
 * the first click runs the action and later clicks inside the window are dropped.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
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

/**
 * Throttle window in milliseconds, used by the pager variant.
 */
private const val THROTTLE_TIME = 500L

/**
 * 无水波纹的点击，点击后切换到对应页
 */
internal fun Modifier.throttleClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int
): Modifier = composed {
    // The scroll is launched in the caller's scope, so it outlives the click handler; with
    // throttling on, at most one scroll starts per window.
    throttleClick(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        enabledThrottle = enabledThrottle,
        throttleTime = THROTTLE_TIME,
        onClick = { coroutineScope.launch { pagerState.scrollToPage(index) } }
    )
}

internal fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit
): Modifier = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // 节流时间内的重复点击不再触发
                if (!clicked) {
                    onClick()
                }
                // Every click, dropped or not, cancels and restarts the reset timer, so the window
                // runs from the last click: clicks at 0, 300 and 700 ms run the action once, and
                // the flag clears at 1200 ms.
                clicked = true
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // With throttling off, every click runs the action at once.
                onClick()
            }
        }
    )
}
