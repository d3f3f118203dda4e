/*
 * Adds a clickable whose handler, with throttling on, forwards only the first click of a burst.
 * Because the modifier is composed, each modified element gets its own remembered clicked flag,
 * coroutine scope and reset job, and these survive recomposition. The scope is cancelled when the
 * element leaves composition, which ends any pending reset.
 */
package com.ixterio.library.advance.dialog

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
 * Clickable that, with [enabledThrottle], ignores further clicks until
 * [throttleTime] ms have passed since the last one.
 */
private fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    negativeBtnClick: () -> Unit,
): Modifier = composed {
    var clicked by remember {
        mutableStateOf(false)
    }

    val scope = rememberCoroutineScope()

    var job by remember {
        mutableStateOf<Job?>(null)
    }

    this.clickable(interactionSource = interactionSource, indication = indication, enabled = enabled) {
        if (enabledThrottle) {
            if (!clicked) {
                negativeBtnClick()
            }
            clicked = true
            // Each click cancels the pending reset and starts a new one. A click 400 ms into a 500
            // ms window is ignored and pushes the reset to 900 ms.
            job?.cancel()
            job = scope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
        } else {
            negativeBtnClick()
        }
    }
}
