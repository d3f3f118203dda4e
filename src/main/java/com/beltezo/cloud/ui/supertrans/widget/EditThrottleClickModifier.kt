/*
 * Makes a clickable modifier that sends SwipeAction.EDIT to onSwipeClick, with optional throttling
 * that collapses a quick series of clicks into one callback. invoke must run in a composition,
 * where it remembers the throttle flag, a scope and the reset job. Each throttled click reads the
 * flag, sets it, and replaces the reset job.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onSwipeClick: (action: SwipeAction) -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // The remembered flag outlives recompositions, so a throttle window started before a
        // recomposition still applies after it.
        val hasThrottle = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only the first click in a burst is forwarded; the flag resets throttleTime after the last click
                    if (!hasThrottle.value) {
                        onSwipeClick(SwipeAction.EDIT)
                    }

                    // The flag is set on every throttled click, not just forwarded ones, which
                    // keeps later clicks in the series blocked.
                    hasThrottle.value = true

                    // Dropping the old reset job restarts the countdown. For example, with
                    // throttleTime 400 and clicks at 0, 100 and 200 ms, EDIT fires once and the
                    // flag clears at 600 ms.
                    job.value?.cancel()
                    job.value = scope.launch {
                        if (hasThrottle.value) {
                            delay(throttleTime)
                            hasThrottle.value = false
                        }
                    }
                } else {
                    // With throttling off, every enabled click triggers EDIT.
                    onSwipeClick(SwipeAction.EDIT)
                }
            }
        )
    }

}
