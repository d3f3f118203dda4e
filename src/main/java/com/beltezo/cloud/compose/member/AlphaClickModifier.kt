/*
 * Wraps Modifier.clickable so that a tap calls onClick with -1. When enabledThrottle is set, it
 * ignores further taps until throttleTime milliseconds pass with no tap. The clicked flag and the
 * pending reset job are remembered across recompositions. Each tap cancels the old job and starts
 * a new one in the composition's coroutine scope.
 */
package com.beltezo.cloud.compose.member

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
 * 透明度点击
 * @param interactionSource MutableInteractionSource
 * @param indication Indication
 * @param enabled Boolean
 * @param enabledThrottle Boolean
 * @param throttleTime Long
 * @param onClick Function1<Int, Unit>
 */
class AlphaClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (clickId: Int) -> Unit
) {
    /**
     * 创建透明度点击修饰符
     * @receiver Modifier
     * @return Modifier
     */
    @Composable
    fun Modifier.create(): Modifier {
        // True while taps are being suppressed; only the reset job clears it.
        var clicked by remember {
            mutableStateOf(false)
        }
        val scope = rememberCoroutineScope()
        var job by remember {
            mutableStateOf<Job?>(null)
        }

        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                // 开启防抖
                if (enabledThrottle) {
                    if (!clicked) {
                        onClick(-1)
                    }

                    clicked = true

                    // Cancelling restarts the window. With throttleTime 500 and taps at 0, 300 and
                    // 600 ms, only the first calls onClick, and taps count again from 1100 ms.
                    job?.cancel()
                    job = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    // Without throttling, every tap reaches onClick.
                    onClick(-1)
                }
            }
        )
    }
}
