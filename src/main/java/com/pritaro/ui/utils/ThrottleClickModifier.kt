/*
 * Wraps a modifier in clickable with a ThrottleClickHandler callback; this is the throttle that
 * AlphaClickModifier uses. The flag and the last reset job are remembered, so they persist while
 * the handler object is rebuilt on every recomposition. The scope from rememberCoroutineScope
 * cancels pending jobs when the composable leaves the composition.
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

internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttled: Boolean,
    private val onClick: () -> Unit,
    private val intervalMs: Long,
) {

    @Composable
    fun throttle(thisModifier: Modifier): Modifier {
        val isClicking = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val throttleJob = remember { mutableStateOf<Job?>(null) }

        // The caller's interaction source is passed through, so press interactions reach other
        // readers of that source, such as the alpha fade.
        return thisModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickHandler(
                throttled = throttled,
                onClick = onClick,
                scope = scope,
                isClicking = isClicking,
                throttleJob = throttleJob,
                intervalMs = intervalMs
            )
        )
    }
}
