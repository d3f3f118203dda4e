/*
 * Wraps a Modifier in clickable with an optional throttle on onTipClick. A remembered flag blocks
 * repeat calls. A remembered job resets that flag throttleTime after the latest click, so a burst
 * of clicks triggers the callback once.
 */
package com.beltezo.cloud.compose.dialog

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BottomButtonStyle2ClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onTipClick: (() -> Unit)?
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        var mClick = remember { mutableStateOf(false) }
        var scope = rememberCoroutineScope()
        // Holds only the most recent reset coroutine, so the next click can cancel it before
        // starting its own.
        var job = remember { mutableStateOf<Job?>(null) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only the first click fires; later clicks restart the throttle window.
                    if (!mClick.value) {
                        onTipClick?.invoke()
                    }
                    mClick.value = true
                    job.value?.cancel()
                    job.value = scope.launch {
                        if (mClick.value) {
                            // The example run: throttleTime 300, clicks at 0, 200 and 600 give one
                            // call at 0. The flag clears at 500, so the click at 600 fires again.
                            delay(throttleTime)
                            mClick.value = false
                        }
                    }
                } else {
                    // Without throttling, every click calls the callback. A null onTipClick leaves
                    // the click with no effect beyond the indication.
                    onTipClick?.invoke()
                }
            }
        )
    }
}
