/*
 * Adds a click handler that, when enabledThrottle is on, runs onClick only on the first tap and
 * ignores later taps until throttleTime passes with no new tap. The flag, coroutine scope and job
 * holder are remembered inside composed, so each modified element keeps its own throttle state
 * across recompositions.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    // 防抖
    enabledThrottle: Boolean = false,
    // 防抖阀值。用户操作过快阀值,默认1000ms。
    throttleTime: Long = 1000,
    onClick: () -> Unit,
) = composed {
    val clicked = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val canIgnoringJob = remember { mutableStateOf<Job?>(null) }
    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked.value) onClick()
                clicked.value = true
                // Each tap cancels the pending reset and starts a new one, so quick taps stretch
                // the quiet period. With 1000 ms, taps at 0, 500 and 1200 ms fire onClick once,
                // and the flag clears at 2200 ms.
                canIgnoringJob.value?.cancel()
                canIgnoringJob.value = coroutineScope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick()
            }
        },
    )
}
