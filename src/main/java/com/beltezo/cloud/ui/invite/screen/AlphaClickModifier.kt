/*
 * Wraps a modifier so that taps call onClick, with press feedback shown only as transparency
 * rather than a ripple. When throttling is on, repeat taps are dropped until 300 ms pass without
 * one. One remembered interaction source is shared by the clickable and the alpha step, so the
 * pressed state drives the alpha. The click flag, timer job and coroutine scope are kept per
 * composed element.
 */
package com.beltezo.cloud.ui.invite.screen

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

/**
 *@Despciption    透明度节流点击
 */
class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered outside composed so the same source reaches both clickable and
        // autoPressAlpha.
        val interactionSource = remember {
            MutableInteractionSource()
        }

        return modifier.composed {
            var clicked by remember {
                mutableStateOf(false)
            }

            val scope = rememberCoroutineScope()

            val job = remember {
                mutableStateOf<Job?>(null)
            }

            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        if (!clicked) {
                            onClick()
                        }
                        // Each tap, whether it fired or not, restarts the window: taps at 0, 200
                        // and 400 ms fire once, and clicked clears at 700 ms.
                        clicked = true
                        job.value?.cancel()
                        job.value = scope.launch {
                            if (clicked) {
                                delay(300L)
                                clicked = false
                            }
                        }
                    } else {
                        // Without throttling, every tap fires.
                        onClick()
                    }
                }
            )
        }.alpha(interactionSource.autoPressAlpha())

    }
}
