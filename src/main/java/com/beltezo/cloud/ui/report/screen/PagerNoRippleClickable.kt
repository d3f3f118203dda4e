/*
 * Builds a modifier that makes an element clickable with no ripple or other indication. Clicks go
 * to a ThrottleClickAction set to a 300 ms delay, together with the pager scope, state and index.
 * Per-element state lives inside composed, so each modified element keeps its own click flag, job
 * holder and coroutine scope across recompositions.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class NoRippleClickable(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val pageCoroutineScope: CoroutineScope,
    private val pageState: PagerState,
    private val index: Int,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered in the calling composable, outside composed, and then passed into it.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            // These holders are handed to the action, which is rebuilt on each recomposition, so
            // its state persists here.
            val clickJob = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            val jobState = remember { mutableStateOf<Job?>(null) }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = ThrottleClickAction(
                    enabledThrottle = enabledThrottle,
                    coroutineScope = coroutineScope,
                    clickJob = clickJob,
                    jobState = jobState,
                    mDelay = 300L,
                    pageCoroutineScope = pageCoroutineScope,
                    pageState = pageState,
                    index = index,
                ),
            )
        }
    }
}
