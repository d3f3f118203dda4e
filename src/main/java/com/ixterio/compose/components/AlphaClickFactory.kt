/*
 * Builds a click modifier that has no ripple indication and whose alpha comes from autoPressAlpha,
 * with both fed by one shared interaction source. With throttling on, only the first click of a
 * burst runs onInvitation. Each click restarts a 300 ms window, and clicks inside that window are
 * dropped.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AlphaClickFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onInvitation: () -> Unit,
) : @Composable Modifier.() -> Modifier {

    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Remembered outside composed so that the clickable and the alpha read the same instance,
        // and press state reaches autoPressAlpha.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier
            .composed {
                val isClicked = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()
                val lastScope = remember { mutableStateOf<Job?>(null) }
                this.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (enabledThrottle) {
                            // Fires on the leading edge only: a click while the flag is still set
                            // is swallowed.
                            if (!isClicked.value) {
                                onInvitation.invoke()
                            }
                            isClicked.value = true
                            // Cancels the previous timer so that only the latest click resets the
                            // flag; with clicks at 0 and 200 ms, clicks are accepted again at 500
                            // ms rather than 300 ms.
                            lastScope.value?.cancel()
                            lastScope.value = scope.launch {
                                if (isClicked.value) {
                                    delay(300)
                                    isClicked.value = false
                                }
                            }
                        } else {
                            onInvitation.invoke()
                        }
                    }
                )
            }
            .alpha(autoPressAlpha(interactionSource = interactionSource))
    }
}
