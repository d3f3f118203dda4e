/*
 * Wraps a modifier in a click handler that shows no indication and instead fades the element
 * through pressAlpha while pressed, with optional throttling of repeated clicks. The interaction
 * source created here goes to both clickable, which emits press interactions, and pressAlpha,
 * which reads them, so both must get the same instance.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.pressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlphaClickModifier(
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // composed gives each modified element its own remembered click flag, timer job and
        // coroutine scope.
        return composedModifier.composed {
            val clickState = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            val job = remember {
                mutableStateOf<Job?>(null)
            }
            clickable(
                interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (throttle) {
                        // Only the first click within the throttle window is delivered
                        if (!clickState.value) {
                            onClick()
                        }
                        clickState.value = true
                        // Each click cancels the pending timer and starts a new one, so the window
                        // restarts: clicks at 0, 200 and 400 ms deliver only the first, and the
                        // flag clears at 700 ms.
                        job.value?.cancel()
                        job.value = coroutineScope.launch {
                            if (clickState.value) {
                                delay(300L)
                                clickState.value = false
                            }
                        }
                    } else {
                        onClick()
                    }
                }
            )
        }.alpha(
            pressAlpha(interactionSource)
        )
    }
}
