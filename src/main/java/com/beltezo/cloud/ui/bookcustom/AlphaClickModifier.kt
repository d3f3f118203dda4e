/*
 * Turns a modifier into a clickable area with no ripple indication whose alpha comes from
 * autoPressAlpha on the same interaction source, and calls onInvitation on click. With throttling
 * on, the first click fires the callback and raises a flag, and every click restarts a 300 ms
 * coroutine that clears it, so clicks closer than 300 ms apart are swallowed. Callers build it,
 * then call invoke inside composition.
 */
package com.beltezo.cloud.ui.bookcustom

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

internal class AlphaClickModifier(

    private val enabled:Boolean,

    private val enabledThrottle:Boolean,
    private val onInvitation:() -> Unit ) {
        @Composable
        operator fun invoke(modifier: Modifier): Modifier {
            // Remembered outside composed so clickable and alpha read the same press interactions.
            val mutableInteractionSource = remember { MutableInteractionSource() }
            return modifier.composed {
                val clicked = remember { mutableStateOf(false) }//防抖用标识
                val scope = rememberCoroutineScope()
                val throttleTime = 300L
                val job = remember { mutableStateOf<Job?>(null) }//防抖重置任务

                clickable(
                        interactionSource = mutableInteractionSource,
                        indication = null,
                        enabled = enabled
                    ) {
                        // Clicks at 0, 200 and 450 ms: only the 0 ms click fires; 200 restarts the
                        // timer, so 450 is still blocked until the flag clears at 500.
                        if (enabledThrottle) {
                            if (!clicked.value) {
                                onInvitation()
                            }
                            clicked.value = true
                            // Cancelling the pending reset measures the window from the latest
                            // click, not the first.
                            job.value?.cancel()
                            job.value = scope.launch {
                                // 防抖时间过后重置点击标识
                                if (clicked.value) {
                                    delay(throttleTime)
                                    clicked.value = false
                                }
                            }
                        } else {
                            //响应点击事件
                            onInvitation()
                        }
                    }

            }.alpha(alpha = mutableInteractionSource.autoPressAlpha())
    }
    }
