/*
 * Throttled click modifier where the caller supplies the interaction source, the indication and
 * the window length in milliseconds. The flag, job and scope are remembered directly in the
 * calling composition rather than inside composed, and the wrapped handler goes to clickable.
 */
package com.beltezo.cloud.ui.calendar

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

class ThrottleClickModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val time: Long,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        val clickState = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        val innerClick: () -> Unit = {
            if (throttle) {
                // Only the first click within the throttle window is delivered
                if (!clickState.value) {
                    onClick()
                }
                clickState.value = true
                // Cancelling the previous job keeps an earlier timer from clearing the flag while
                // newer clicks are still inside their window.
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    if (clickState.value) {
                        // With time 500, clicks at 0 and 400 ms deliver one call, and the flag
                        // resets at 900 ms.
                        delay(time)
                        clickState.value = false
                    }
                }
            } else {
                onClick()
            }
        }
        return composedModifier.clickable(source, indication, enabled, onClick = innerClick)
    }
}
