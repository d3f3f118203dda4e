/*
 * Makes a Modifier clickable with a throttled card callback: a remembered clicked flag and Job,
 * plus a composition-bound scope, feed BottomCounselorClick, so its throttle window outlives
 * recompositions; it must be called from a composable.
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

class BottomCounselorClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onCardClick: () -> Unit,
){
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        val clicked = remember { mutableStateOf(false) }
        // This scope is cancelled when this leaves composition, which also cancels any pending
        // reset job.
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        val click = BottomCounselorClick(enabledThrottle, scope, clicked, job, throttleTime, onCardClick)
        // interactionSource and indication are passed on as they are; with enabled false,
        // clickable ignores clicks.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
        ) { click() }
    }

}
