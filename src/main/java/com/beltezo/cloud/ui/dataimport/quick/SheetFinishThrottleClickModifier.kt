/*
 * Makes a modifier clickable, with a ThrottleClickAction as its click handler. The state it hands
 * that action is remembered, so it persists across recompositions: a clicked flag, a scope tied to
 * this composition, and a slot for the reset job.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ThrottleClickModifier constructor(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val sheetScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val onFinish: () -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Starts false, so the first click always runs, and it lets a later click see that an
        // earlier one already ran.
        val clicked = remember { mutableStateOf(value = false) }
        // Reset timers launch here, so they are cancelled when this composable leaves the
        // composition.
        val coroutineScope = rememberCoroutineScope()
        // Holds the pending reset timer so the next click can cancel it; it is null until the
        // first throttled click.
        val job = remember { mutableStateOf<Job?>(value = null) }
        // A new action is built on each recomposition, but it shares the remembered state, so
        // throttling carries over.
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle,
                coroutineScope,
                clicked,
                job,
                throttleTime,
                sheetScope,
                sheetState,
                onFinish
            )
        )
    }
}
