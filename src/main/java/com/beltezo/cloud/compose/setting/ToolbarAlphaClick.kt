/*
 * Adds a click modifier with no ripple and press-driven alpha, whose tap reports a SaveEvent based
 * on toolbar progress: code 20 with a title when progress is exactly 1, otherwise code -1. With
 * throttling on, a remembered flag blocks events while it is set, and a coroutine in the
 * remembered scope clears it 300 ms after the latest tap.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

@Composable
fun Modifier.toolbarAlphaClick(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    toolbarProgress: Float,
    onItemClick: (SaveEvent) -> Unit,
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val state = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Further clicks are ignored until the throttle delay has passed
                if (!state.value) {
                    // This is an exact float comparison, so a progress of 0.99 still takes the -1
                    // branch.
                    if (toolbarProgress == 1f) {
                        onItemClick(SaveEvent(20, title = "点击账本名称"))
                    } else {
                        onItemClick(SaveEvent(-1))
                    }
                }
                // The flag is set even on a suppressed tap, so every tap extends the quiet period.
                state.value = true
                // Cancelling the pending reset restarts the 300 ms window. For example, taps at 0,
                // 200 and 400 ms fire only once, and the flag clears at 700 ms.
                job?.cancel()
                job = scope.launch {
                    if (state.value) {
                        delay(300)
                        state.value = false
                    }
                }
            } else {
                // Without throttling, every tap reports at once with the same branching.
                if (toolbarProgress == 1f) {
                    onItemClick(SaveEvent(20, title = "点击账本名称"))
                } else {
                    onItemClick(SaveEvent(-1))
                }
            }
        },
    ).alpha(interactionSource.autoPressAlpha())
}
