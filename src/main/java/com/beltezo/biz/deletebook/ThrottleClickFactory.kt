/*
 * Builds a Modifier that makes an element clickable with no press indication and reports event 17
 * on click. With throttling on, an event fires only when no click came in the previous 300 ms.
 * Each click cancels and restarts the 300 ms reset job.
 */
package com.beltezo.biz.deletebook

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventData

/**
 * 防抖的点击事件
 */
class ThrottleClickFactory(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onEvent: (EventData) -> Unit
) {

    @Composable
    operator fun invoke(modifier: Modifier) =
        with(remember { MutableInteractionSource() }) {
            // composed gives each modified element its own clicked flag, coroutine scope and job.
            modifier.composed {
                val clicked = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()
                val job = remember { mutableStateOf<Job?>(null) }
                clickable(
                    interactionSource = this@with,
                    indication = null,
                    enabled = enabled,
                    onClick =
                    {
                        if (enabledThrottle){
                            if (!clicked.value) {
                                onEvent(EventData(17))
                            }
                            clicked.value = true
                            job.value?.cancel()
                            // For example, clicks at 0, 200 and 400 ms produce one event, and
                            // clicked returns to false at 700 ms.
                            job.value = scope.launch {
                                if (clicked.value) {
                                    delay(300L)
                                    clicked.value = false
                                }
                            }
                        }else{
                            // With throttling off, every enabled click reports the event.
                            onEvent(EventData(17))
                        }
                    })
            }
        }
}
