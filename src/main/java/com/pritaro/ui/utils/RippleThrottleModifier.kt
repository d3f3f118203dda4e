package com.pritaro.ui.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

/**
 * Internal ripple click modifier with throttle logic.
 *
 * Behavior:
 * - `throttled = true`: first click triggers [onClick], then blocks duplicates until reset delay.
 * - `throttled = false`: every click triggers [onClick] immediately.
 * - forwards [indication] to `clickable`.
 */
internal class RippleThrottleModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttled: Boolean,
    private val intervalMs: Long,
    private val onClick: () -> Unit
) {
    @Composable
    fun throttle(thisModifier: Modifier): Modifier {
        // State management for throttling
        val isClicking = remember { mutableStateOf(false) }
        // Pending reset jobs run in this scope and are cancelled when this modifier leaves
        // composition.
        val scope = rememberCoroutineScope()
        // Holds the latest reset job so the handler can cancel it on the next tap.
        val throttleJob = remember { mutableStateOf<Job?>(null) }

        // Clickable emits presses into interactionSource, and the indication draws from it. When
        // enabled is false, the handler is not called. A fresh handler on each recomposition works
        // because the state lives in the remembered values.
        return thisModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = RippleThrottleHandler(
                throttled = throttled,
                scope = scope,
                isClicking = isClicking,
                throttleJob = throttleJob,
                intervalMs = intervalMs,
                onClick = onClick
            )
        )
    }
}
