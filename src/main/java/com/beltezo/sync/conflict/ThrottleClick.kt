/*
 * Wraps a modifier in a clickable that, with throttling on, runs the callback on a first click and
 * drops later clicks until a quiet period passes. A remembered flag and job survive recomposition;
 * each click cancels the pending job and starts a fresh delay that clears the flag.
 */
package com.beltezo.sync.conflict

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

class ThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: () -> Unit
) {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        // Holding the flag in remembered state keeps it across recompositions.
        val isClick = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val coroutineJob = remember { mutableStateOf<Job?>(null) }
        return composedModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                // Further clicks are ignored until throttleTime has passed since the last click
                if (!isClick.value) {
                    onItemClick.invoke()
                }
                isClick.value = true
                // Cancelling restarts the window: with throttleTime 500, clicks at 0 and 400 ms
                // block callbacks until 900 ms.
                coroutineJob.value?.cancel()
                coroutineJob.value = scope.launch {
                    if (isClick.value) {
                        delay(throttleTime)
                        isClick.value = false
                    }
                }
            } else {
                // Without throttling, every enabled click runs the callback.
                onItemClick.invoke()
            }
        }
    }
}
