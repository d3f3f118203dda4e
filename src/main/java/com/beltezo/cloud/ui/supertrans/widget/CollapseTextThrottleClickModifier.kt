/*
 * Returns a ripple-free clickable modifier that collapses text by writing false into the
 * caller-owned expandText state. With enabledThrottle on, a remembered clicked flag and a
 * cancellable coroutine timer filter repeated taps. With enabled false, clickable ignores taps.
 */
package com.beltezo.cloud.ui.supertrans.widget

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

class ThrottleClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val expandText: MutableState<Boolean>
) {
    /**
     * 无水波纹点击，收起文本；开启节流时，300ms 内的连续点击只有第一次生效
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            // Throttle gate for this element: it is true from a click until that click's 300 ms
            // reset coroutine finishes.
            val clicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            // Latest reset job, kept so the next click can cancel it; it is null before any
            // throttled click.
            val lastFinegerTaskRef: MutableState<Job?> = remember {
                mutableStateOf(null)
            }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        if (clicked.value == false) {
                            expandText.value = false
                        }
                        clicked.value = true
                        // Cancelling the pending reset restarts the window from the latest click.
                        // Taps at 0, 200 and 400 ms collapse the text once, at 0 ms, and the gate
                        // reopens at 700 ms.
                        lastFinegerTaskRef.value?.cancel()
                        lastFinegerTaskRef.value = scope.launch {
                            if (clicked.value) {
                                delay(300)
                                clicked.value = false
                            }
                        }
                    } else {
                        expandText.value = false
                    }
                }
            )
        }
    }
}
