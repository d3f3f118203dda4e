/*
 * Adds a click handler with no ripple or other indication that, by default, drops repeat taps: a
 * remembered flag blocks onClick until 300 ms pass with no further tap.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    throttle: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    return composed {
        // Stays true from a tap until its reset job finishes, and is remembered across
        // recompositions.
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // Holds the latest reset job so the next tap can cancel it.
        val job = remember<MutableState<Job?>> { mutableStateOf(null) }
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
        ) {
            if (throttle) {
                if (!clicked.value) {
                    onClick()
                }
                clicked.value = true
                // 最后一次点击后，300毫秒内不再执行
                job.value?.cancel()
                // Example: taps at 0, 200 and 400 ms call onClick once; it can fire again only
                // from 700 ms on.
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(300)
                        clicked.value = false
                    }
                }
            } else {
                onClick()
            }
        }
    }
}
