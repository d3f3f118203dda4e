/*
 * Wraps a caller's click handler in a Compose clickable that shows no visual indication and can
 * throttle the handler. With throttle set, the first click runs onClick. Later clicks are dropped
 * until 300 ms pass with no click, because every click restarts the reset timer.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Click modifier without ripple; when [throttle] is set, repeated clicks within 300 ms are ignored.
 */
class NoRippleClickable27 constructor(
    val enabled: Boolean,
    val throttle: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    fun Modifier.noRippleClickable(): Modifier = composed {
        // composed gives each modified element its own remembered values, so the flag and job
        // survive recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var tempJob by remember { mutableStateOf<Job?>(null) }
        clickable(onClick = {
            if (throttle) {
                if (!clicked) {
                    onClick()
                }
                clicked = true
                // Cancelling the pending reset makes the window slide: clicks at 0, 200 and 400 ms
                // run onClick once, and clicks are accepted again only from 700 ms.
                tempJob?.cancel()
                tempJob = coroutineScope.launch {
                    if (clicked) {
                        delay(300L)
                        clicked = false
                    }
                }
            } else {
                onClick()
            }
        }, interactionSource = interactionSource, indication = null, enabled = enabled)
    }
}
