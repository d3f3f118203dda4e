/*
 * Builds a Compose modifier that makes an element clickable with a ripple in the given color and,
 * for personal items, reports the change-book action to onClickItem. With throttling on, a click
 * reports only if no earlier click landed within 300 ms. Each click restarts a coroutine that
 * clears the flag after that delay.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val ACTION_CHANGE_BOOK = "action_change_book"

class RippleClickable(
    private val color: Color,
    private val enabled: Boolean,
    private val isPersonal: Boolean,
    private val enabledThrottle: Boolean,
    private val onClickItem: (String) -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        val ripple = androidx.compose.material.ripple(color = color)
        val interactionSource = remember { MutableInteractionSource() }
        return composed {
            // Example: clicks at 0 and 200 ms report once, and the window then ends at 500 ms. A
            // click at 400 ms is ignored, while one at 600 ms reports again.
            var thenClicked by remember { mutableStateOf(false) }
            val clickThrottleJobState = rememberCoroutineScope()
            val clickThrottleJob = remember { mutableStateOf<Job?>(null) }

            clickable(
                interactionSource = interactionSource,
                indication = ripple,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        if (!thenClicked && isPersonal) {
                            onClickItem(ACTION_CHANGE_BOOK)
                        }
                        thenClicked = true
                        // Cancelling the previous job restarts the window from the latest click,
                        // so an older job cannot clear the flag early.
                        clickThrottleJob.value?.cancel()
                        // Reset the clicked flag once the throttle window has passed
                        clickThrottleJob.value = clickThrottleJobState.launch {
                            if (thenClicked) {
                                delay(300)
                                thenClicked = false
                            }
                        }
                    } else if (isPersonal) {
                        onClickItem(ACTION_CHANGE_BOOK)
                    }
                }
            )
        }
    }
}
