/*
 * Produces a clickable modifier for list items whose click callback is a ListItemThrottleHandler.
 * The isClicking flag, the coroutine scope and the last reset job are remembered here and passed
 * into the handler. The handler is recreated on each composition but still shares throttle state
 * across taps. The scope is tied to the composition, so pending jobs are cancelled when it leaves.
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

internal class ListItemThrottleModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttled: Boolean,
    private val intervalMs: Long,
    private val onClick: () -> Unit
) {
    @Composable
    fun throttle(thisModifier: Modifier): Modifier {
        val isClicking = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val throttleJob = remember { mutableStateOf<Job?>(null) }
        return thisModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ListItemThrottleHandler(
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
