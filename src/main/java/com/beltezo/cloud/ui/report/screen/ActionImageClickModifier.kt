/*
 * Attaches a throttled click handler to a Modifier inside composition: the clicked flag and the
 * reset Job are remembered, and the scope follows the composition, so ActionImageClick keeps its
 * throttle window across recompositions.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

class ActionImageClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (() -> Unit)?
){
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        // This is rebuilt on every recomposition, but it reads the same remembered flag and job,
        // so the throttle state carries over.
        val action = ActionImageClick(enabledThrottle, scope, clicked, job, throttleTime, onClick)

        // With enabled false, clickable ignores clicks entirely.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) { action() }
    }

}
