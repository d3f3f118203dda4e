/*
 * Adds a click handler that uses the caller's interaction source and indication. When throttling
 * is on, it calls onClick on the first tap and ignores later ones until throttleTime ms pass with
 * no tap. The click flag, timer job and coroutine scope are remembered in the calling composition,
 * so invoke must run inside a composable.
 */
package com.beltezo.cloud.ui.invite.screen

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

/**
 *@Despciption    节流点击
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // Stays true while the window is open; only a tap that finds it false fires onClick.
        var clicked by remember {
            mutableStateOf(false)
        }

        val scope = rememberCoroutineScope()

        val job = remember {
            mutableStateOf<Job?>(null)
        }

        return composed.clickable(interactionSource, indication, enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked) {
                        onClick()
                    }
                    clicked = true
                    job.value?.cancel()
                    // The cancel before this restarts the timer, so with throttleTime 500, taps at
                    // 0 and 400 ms fire once and the flag clears at 900 ms.
                    job.value = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    onClick()
                }
            }
        )
    }
}
