/*
 * Builds a click modifier that runs the jump action for one notice and dims while pressed. With
 * throttling on, a click runs the action only if no click came in the last 300 ms.
 */
package com.beltezo.cloud.ui.widget.galre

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
import unnamed.AnnotatedNoticeData

internal class ThrottledAlphaClick(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val rightJumpAction: (AnnotatedNoticeData) -> Unit,
    private val notice: AnnotatedNoticeData,
) {
    @Composable
    fun Modifier.throttledAlphaClick(): Modifier {
        // Remembered outside composed so that the clickable and the alpha modifier observe the
        // same presses.
        val interactionSource = remember { MutableInteractionSource() }
        return composed {
            var isClicked by remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            // Kept so that a new click can cancel the pending reset.
            var clickCooldownJob by remember { mutableStateOf<Job?>(null) }
            // With indication null, the only press feedback is the alpha below.
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        if (!isClicked) {
                            rightJumpAction(notice)
                        }
                        isClicked = true
                        // Each click restarts the reset, so the window counts from the last click.
                        // Clicks at 0, 200 and 450 ms run the action only at 0; the next one to
                        // run it comes at 751 ms or later.
                        clickCooldownJob?.cancel()
                        clickCooldownJob = scope.launch {
                            delay(300L)
                            isClicked = false
                        }
                    } else {
                        // Without throttling, every click runs the action.
                        rightJumpAction(notice)
                    }
                }
            )
        }.alpha(interactionSource.autoPressAlpha())
    }
}
