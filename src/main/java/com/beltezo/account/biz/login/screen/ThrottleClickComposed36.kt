/*
 * Builds a clickable whose interaction source and indication come from the caller, and runs
 * onClick either directly or through a throttle. With throttle on, a remembered clicked flag
 * blocks onClick. Each click relaunches a coroutine that clears the flag after throttleTime ms
 * without further clicks.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Clickable that, when [throttle] is set, ignores repeated clicks within [throttleTime] ms.
 */
class ThrottleClickComposed36 constructor(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        // These values are remembered at the point in composition that calls throttleClick, so
        // that call site keeps one flag and one job across recompositions.
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var tempJob by remember { mutableStateOf<Job?>(null) }
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {

            if (throttle) {
                if (!clicked) {
                    onClick()
                }
                clicked = true
                // Restarting the job extends the window: with throttleTime 500, clicks at 0 and
                // 400 ms run onClick once, and the flag clears at 900 ms.
                tempJob?.cancel()
                tempJob = coroutineScope.launch {
                    if (clicked) {
                        // A throttleTime of zero or less makes delay return at once, so the flag
                        // clears as soon as the coroutine runs.
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                onClick()
            }
        }
    }
}
