/*
 * Adds click handling that shows no ripple or other indication, optionally throttled so that taps
 * following the last one within 300 ms do not fire the callback again.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.noRippleClickable(enabled: Boolean, enabledThrottle: Boolean, onPhotoPick: () -> Unit): Modifier = composed {
    val interactionSource = remember {
        MutableInteractionSource()
    }

    val clicked = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()

    val job = remember {
        mutableStateOf<Job?>(null)
    }

    this.then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only the first tap of a burst invokes the callback, and later taps are
                    // swallowed while the flag stays set.
                    if (!clicked.value) {
                        onPhotoPick()
                    }
                    clicked.value = true
                    // Each tap cancels the pending reset and starts a new one, so the 300 ms
                    // window restarts from the latest tap; taps 200 ms apart never fire again.
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(300)
                            clicked.value = false
                        }
                    }
                } else {
                    onPhotoPick()
                }

            },
        )
    )
}
