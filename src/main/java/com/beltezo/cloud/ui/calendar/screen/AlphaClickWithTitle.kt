/*
 * Builds a Modifier that makes an element clickable with no ripple and fades it while pressed,
 * optionally throttling taps. Callers create it with the flags and a callback, then invoke it
 * during composition. When throttling is on, a remembered clicked flag decides whether a tap is
 * delivered, and a coroutine clears that flag once taps stop.
 */
package com.beltezo.cloud.ui.calendar.screen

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
import androidx.compose.ui.draw.alpha

import com.ixterio.compose.ext.autoPressAlpha

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlphaClickWithTitle(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onTitleClick: () -> Unit,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // One interaction source feeds both clickable and the alpha modifier, so the press state
        // drives the fade.
        val interactionSource = remember { MutableInteractionSource() }
        val throttleTime = 300L

        return modifier
            .composed {
                // Held in remembered state so the flag survives recomposition and is cleared only
                // by the delayed job.
                var clicked by remember {
                    mutableStateOf(false)
                }
                val scope = rememberCoroutineScope()
                var job by remember {
                    mutableStateOf<Job?>(null)
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Only the first click inside the throttle window is delivered
                            if (!clicked) {
                                onTitleClick()
                            }
                            clicked = true
                            // Cancelling the pending reset makes each tap extend the quiet window:
                            // taps at 0 and 200 ms deliver once, and clicked clears at 500 ms.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(throttleTime)
                                    clicked = false
                                }
                            }
                        } else {
                            // With throttling off, every tap is delivered straight away.
                            onTitleClick()
                        }
                    },
                )
            }
            .alpha(interactionSource.autoPressAlpha())
    }
}
