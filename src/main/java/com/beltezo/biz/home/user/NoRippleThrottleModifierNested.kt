/*
 * Attaches clickable with a ThrottledClickActionNested as its click handler. Source, indication
 * and the enabled flag go straight to clickable. The busy flag, coroutine scope and last delay job
 * are remembered, so throttling keeps its state across clicks and recompositions.
 */
package com.beltezo.biz.home.user

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

internal class NoRippleThrottleModifierNested(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val durationMs: Long,
    private val onClick: () -> Unit,
) {
    @Composable
    fun Modifier.throttleClick(): Modifier {
        val busy = remember { mutableStateOf(false) }
        // The scope belongs to this composition, so a pending delay job is cancelled when the
        // composition leaves.
        val scope = rememberCoroutineScope()
        val jobState = remember { mutableStateOf<Job?>(null) }
        // A new action object is built on each recomposition, but it shares the remembered state,
        // so an open window is kept.
        return clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = ThrottledClickActionNested(
                throttle = throttle,
                scope = scope,
                busy = busy,
                jobState = jobState,
                durationMs = durationMs,
                onClick = onClick,
            ),
        )
    }
}
