/*
 * Builds a click modifier that throttles repeated taps and dims the element while pressed. One
 * interaction source drives both the click handling and the alpha that autoPressAlpha computes.
 * Inside composed, a clicked flag and a pending reset job decide whether a tap reaches
 * rightIconEvent. Each tap restarts a 300 ms window.
 */
package com.beltezo.biz.message.screen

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
 * 带按压透明度的节流点击，interactionSource 由内部创建，点击与透明度共用同一个
 */
class AlphaClickFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val rightIconEvent: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered outside composed so that the same instance reaches both clickable and the
        // alpha chained after it.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            var clicked by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            var throttleJob by remember { mutableStateOf<Job?>(null) }
            return@composed clickable(
                indication = null,
                enabled = enabled,
                interactionSource = interactionSource,
                onClick = {
                    if (enabledThrottle) {
                        // For taps at 0, 200 and 450 ms, only the first fires. The flag then
                        // clears at 750 ms, because each tap pushed the reset back.
                        if (!clicked) {
                            rightIconEvent()
                        }
                        clicked = true
                        // Cancelling the older job keeps it from clearing the flag early, so the
                        // window counts from the latest tap.
                        throttleJob?.cancel()
                        throttleJob = coroutineScope.launch {
                            if (clicked) {
                                delay(300)
                                clicked = false
                            }
                        }
                    } else {
                        // With throttling off, every tap fires and the flag and job are left
                        // alone.
                        rightIconEvent()
                    }
                }
            )
        }.alpha(interactionSource.autoPressAlpha())
    }

}
