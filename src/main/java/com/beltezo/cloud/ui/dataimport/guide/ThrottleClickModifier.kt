/*
 * Wraps Modifier.clickable so that each tap runs a suspend handler in the composition's coroutine
 * scope, with optional throttling. When throttling is on, a remembered flag blocks further taps
 * until the handler has finished and throttleTime milliseconds have passed. The flag and the job
 * handle are both remembered, so they survive recomposition. When throttling is off, every tap
 * launches its own coroutine with no limit.
 */
package com.beltezo.cloud.ui.dataimport.guide

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ThrottleClickModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: suspend CoroutineScope.() -> Unit
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val enable = remember {
            mutableStateOf(false)
        }
        val scope = rememberCoroutineScope()
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        return modifier.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            // 点击事件回调
            onClick = {
                if (enabledThrottle) {
                    // 节流期间忽略重复点击
                    if (!enable.value) {
                        // The flag is set before the launch so that a second tap in the same frame
                        // sees it and is dropped. For example, with throttleTime 300 and a handler
                        // that takes 100 ms, taps are ignored for about 400 ms.
                        enable.value = true
                        job.value?.cancel()
                        job.value = scope.launch {
                            onClick()
                            delay(throttleTime)
                            enable.value = false
                        }
                    }
                } else {
                    scope.launch(block = onClick)
                }
            },
        )
    }
}
