/*
 * Builds clickable modifiers that can throttle repeated taps: ThrottleClickModifier reports its
 * stored InfoItem, and throttleClick scrolls a pager to the next page. With throttling on, a flag
 * records that a click was handled. Later clicks are dropped while the flag is set, and each click
 * restarts a coroutine timer that clears the flag after throttleTime milliseconds. So the flag
 * clears only after throttleTime passes with no clicks. With throttling off, every click is
 * handled.
 */
package com.ixterio.compose.components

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
import unnamed.InfoItem
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.ExperimentalFoundationApi

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (InfoItem) -> Unit,
    private val infoItem: InfoItem
) {

    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        // The remembered flag and job survive recomposition, so the throttle window carries across
        // redraws of the same call site.
        var isClicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var clickJob by remember { mutableStateOf<Job?>(null) }
        return composed.clickable(interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (this.enabledThrottle) {
                    // With throttleTime 500, taps at 0, 300 and 700 ms call onClick once: each tap
                    // restarts the timer, so the flag stays set until 1200 ms.
                    if (isClicked.not()) onClick(this.infoItem)
                    isClicked = true
                    // Cancelling the pending reset makes the quiet period count from the latest
                    // click, not from the first one.
                    clickJob?.cancel()
                    clickJob = coroutineScope.launch {
                        if (isClicked) {
                            delay(throttleTime)
                            isClicked = false
                        }
                    }
                } else {
                    onClick(this.infoItem)
                }
            })
    }
}

/**
 * Unlike ThrottleClickModifier, this handles a click by launching scrollToNextPage on the caller's
 * scope, and indication may be null.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    scope: CoroutineScope,
    pageState: PagerState
) = composed {
    // composed gives each modified element its own flag, reset scope and job.
    var clicked by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf(null) }
    clickable(interactionSource, indication, enabled) {
        if (enabledThrottle) {
            // Only the first click within throttleTime is handled
            if (!clicked) {
                // Scrolling runs in the caller-supplied scope, so its lifetime follows that scope
                // and not this modifier.
                scope.launch {
                    scrollToNextPage(pageState)
                }
            }
            clicked = true
            job?.cancel()
            // The reset timer runs in the remembered scope, which is cancelled when this modifier
            // leaves composition.
            job = coroutineScope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            scope.launch {
                scrollToNextPage(pageState)
            }
        }
    }
}
