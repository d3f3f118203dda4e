/*
 * Builds a click modifier with no ripple. When throttling is enabled, it calls onExpand once and
 * then ignores clicks until 300 ms have passed since the last click. Each click cancels the
 * pending reset job and starts a new one, so rapid clicks keep extending the quiet period.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NoRippleThrottleClickable(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onExpand: () -> Unit,
) {

    @Composable
    fun Modifier.toModifier(): Modifier = composed {
        val interactionSource = remember { MutableInteractionSource() }
        composed {
            val clicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val clickedJob = remember { mutableStateOf<Job?>(null) }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        // Ignore repeated clicks until the throttle delay has passed
                        if (clicked.value.not()) {
                            onExpand()
                        }
                        clicked.value = true
                        clickedJob.value?.cancel()
                        // Example: clicks at 0 ms and 200 ms give one onExpand call and move the
                        // reset to 500 ms. A click at 450 ms is also ignored and pushes the reset
                        // to 750 ms.
                        clickedJob.value = scope.launch {
                            if (clicked.value) {
                                delay(300L)
                                clicked.value = false
                            }
                        }
                    } else {
                        onExpand()
                    }
                }
            )
        }
    }
}
