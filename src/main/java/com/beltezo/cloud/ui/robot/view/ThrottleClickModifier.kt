/*
 * Wraps a clickable modifier so a tap sets the shared isDisplayPeriodWheel state to false. With
 * throttling on, a clicked flag and a restartable delay job form a quiet window, and only a click
 * arriving after that window writes the state. Clicks use the given interaction source, indication
 * and enabled flag.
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
 * 防抖点击隐藏周期轮盘
 *
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val isDisplayPeriodWheel: MutableState<Boolean>,
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        // Remembered across recompositions; true while inside the throttle window.
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(interactionSource, indication, enabled = enabled) {
            if (enabledThrottle) {
                if (!clicked.value) isDisplayPeriodWheel.value = false
                clicked.value = true
                // Cancelling the pending reset restarts the window: with throttleTime 500, clicks
                // at 0 and 300 ms keep clicked true until 800 ms.
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                // Without throttling, every click writes false.
                isDisplayPeriodWheel.value = false
            }
        }
    }
}
