/*
 * Wraps Compose clickable so that, with throttling on, a click runs onBack only while a remembered
 * flag is clear. Every click also sets the flag and restarts a coroutine that is given the flag
 * and the throttle time. ThrottleClickModifier remembers the flag, the scope and the job, and
 * ThrottleClickAction reads and writes them on each click.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  description :点击扩展类
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered state outlives recompositions, so the new ThrottleClickAction created on each
        // call still sees earlier clicks.
        val performClick = remember { mutableStateOf(false) }
        val history = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return modifier.clickable(interactionSource = interactionSource, indication = indication, enabled = enabled, onClick = ThrottleClickAction(enabledThrottle, history, performClick, job, throttleTime, onBack))
    }
}

private class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With throttling off, every click calls onBack directly.
        if (enabledThrottle) {
            // Example: of three clicks made while the flag stays set, only the first calls onBack;
            // the other two just restart the job.
            if (!clicked.value) {
                onBack()
            }
            clicked.value = true
            // The pending job is cancelled before a new one is launched, so only the latest
            // click's job is kept in state.
            job.value?.cancel()
            job.value = scope.launch {
                throttleClickReset(throttleTime, clicked)
            }
        } else {
            onBack()
        }
    }
}
