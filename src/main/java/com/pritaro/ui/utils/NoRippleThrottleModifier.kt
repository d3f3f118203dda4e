/*
 * Creates a clickable modifier with no ripple whose click callback is a NoRippleThrottleHandler.
 * The isClicking flag and the last reset job are remembered across recompositions and shared with
 * the handler instance built on each pass. The coroutine scope comes from rememberCoroutineScope,
 * so jobs launched by the handler are cancelled when this composable leaves the composition.
 */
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
 * Internal no-ripple click modifier with throttle logic.
 *
 * This mirrors [RippleThrottleModifier]; it is used with `indication = null` to disable ripple.
 */
internal class NoRippleThrottleModifier(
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
        val scope = rememberCoroutineScope()
        val throttleJob = remember { mutableStateOf<Job?>(null) }

        // enabled is passed straight to clickable, so when it is false no click reaches the
        // handler and the throttle state stays unchanged.
        return thisModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = NoRippleThrottleHandler(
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
