/*
 * Builds a clickable Modifier with a coloured ripple that reports a RowItem click as a SaveEvent,
 * with optional throttling. invoke creates the ripple and the interaction source in the caller's
 * composition. A composed block then holds the throttle flag, the coroutine scope and the pending
 * reset job across recompositions. With throttling on, a click is forwarded only once at least 300
 * ms have passed since the previous click.
 */
package com.beltezo.cloud.compose.setting
import unnamed.SaveEvent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RippleThrottleModifier(
    private val color:Color,
    private val enabled:Boolean,
    private val enabledThrottle:Boolean,
    private val onItemClick:(SaveEvent) -> Unit,
    private val item :CloudSettingModel.RowItem
) {
    @Composable
    operator fun invoke(modifier: Modifier) : Modifier{
        val indication = ripple(
            color = color
        )
        val source = remember {
            MutableInteractionSource()
        }
        // Using composed lets remember and rememberCoroutineScope run for each modified element,
        // so the flag and the job survive recomposition.
        return modifier.composed {
            val throttleTime = 300L
            val clicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val job = remember { mutableStateOf<Job?>(null) }
            clickable (
                interactionSource = source,
                indication = indication,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle){
                        // Only the first click within the throttle window is forwarded
                        if (!clicked.value) {
                            onItemClick(SaveEvent(item.id,1,item.title,desc = item.subTitle,url = item.targetUrl))
                        }
                        // Every click, forwarded or not, sets the flag and restarts the reset
                        // timer. For clicks at 0, 200 and 400 ms, only the first is forwarded and
                        // the flag clears at about 700 ms.
                        clicked.value = true
                        job.value?.cancel()
                        job.value = scope.launch {
                            if (clicked.value) {
                                delay(throttleTime)
                                clicked.value = false
                            }
                        }
                    }else{
                        onItemClick(SaveEvent(item.id,1,item.title,desc = item.subTitle,url = item.targetUrl))
                    }
                }
            )
        }
    }
}
