/*
 * Wraps a modifier so that clicks emit SaveEvent(-1), with an alpha change driven by the shared
 * interaction source as the press feedback. With throttling on, a remembered flag and a
 * restartable coroutine job suppress repeated clicks.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SaveEvent

/**
 * Makes a modifier clickable with pressed-alpha feedback. With throttling enabled,
 * further clicks are ignored until 300 ms after the last one.
 */
class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onItemClick: ((SaveEvent) -> Unit)
) {
    @Composable
    fun invoke(p1: Modifier): Modifier {
        // Created outside composed so the same source feeds both clickable and the alpha applied
        // after it, and press states from the click drive the alpha.
        val interactionSource = remember { MutableInteractionSource() }
        return p1.composed {
            val clicked = remember {
                mutableStateOf(false)
            }
            val coroutineScope = rememberCoroutineScope()
            val job = remember {
                mutableStateOf<Job?>(null)
            }
            // The indication is null, so the alpha change is the only press feedback.
            clickable(
                    interactionSource,
                    null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Only a click that arrives while the flag is false reaches the
                            // callback; for example, clicks at 0, 200 and 400 ms fire once, and
                            // the flag clears at 700 ms.
                            if (!clicked.value) {
                                onItemClick.invoke(SaveEvent(-1))
                            }
                            clicked.value = true
                            // Cancelling the pending reset means every click, even an ignored one,
                            // restarts the 300 ms window from itself.
                            job.value?.cancel()
                            job.value = coroutineScope.launch {
                                if (clicked.value) {
                                    delay(300)
                                    clicked.value = false
                                }
                            }
                        } else {
                            onItemClick.invoke(SaveEvent(-1))
                        }
                    }
                )
        }.alpha(interactionSource.autoPressAlpha())
    }
}
