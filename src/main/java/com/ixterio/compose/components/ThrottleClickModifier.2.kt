package com.ixterio.compose.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each click while throttled cancels the pending reset and starts a new one, so a burst of clicks
 * stays blocked until throttleTime passes with no click.
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    scope: CoroutineScope,
    pageState: PagerState
) = composed {
    var clicked by remember { mutableStateOf(false) }
    // The reset job runs here and stops when this leaves composition. Scrolling runs on the
    // caller's scope instead.
    val coroutineScope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf(null) }
    clickable(interactionSource, indication, enabled) {
        if (enabledThrottle) {
            // Only the first click within throttleTime is handled
            if (!clicked) {
                scope.launch {
                    scrollPage(pageState)
                }
            }
            clicked = true
            job?.cancel()
            job = coroutineScope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            // Without throttling, every click starts its own scroll.
            scope.launch {
                scrollPage(pageState)
            }
        }
    }
}
