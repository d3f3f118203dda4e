/*
 * Adds a click handler that sets isDisplayPeriodWheel to true, optionally ignoring repeat clicks
 * within a time window. isClick marks an open window, and jobItemState holds the coroutine that
 * closes it. Both are remembered per composition, and the coroutine runs in the composition's
 * scope.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @param enabledThrottle 启用防抖动
 */

@Composable
internal fun Modifier.robotTimeSelectionThrottleClick(
    interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, enabledThrottle: Boolean,
    throttleTime: Long, isDisplayPeriodWheel: MutableState<Boolean>): Modifier {

    val isClick = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val jobItemState = remember { mutableStateOf<Job?>(null) }
    return clickable(interactionSource, indication, enabled) {
        if (enabledThrottle) {
            // Only a click outside an open window shows the wheel; clicks inside the window still
            // fall through and restart the timer below.
            if (!isClick.value) {
                isDisplayPeriodWheel.value = true
            }
            isClick.value = true
            // Cancelling the previous job makes every click restart the window; with a
            // throttleTime of 500, clicks at 0, 300 and 700 ms open the wheel once, and the flag
            // clears at 1200 ms.
            jobItemState.value?.cancel()
            jobItemState.value = coroutineScope.launch {
                if (isClick.value) {
                    delay(throttleTime)
                    isClick.value = false
                }
            }
        } else {
            // Without throttling, every click shows the wheel.
            isDisplayPeriodWheel.value = true
        }
    }
}
