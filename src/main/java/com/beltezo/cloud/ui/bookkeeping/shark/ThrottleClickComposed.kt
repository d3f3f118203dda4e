/*
 * Builds a clickable modifier whose click can be throttled: with throttling on, the first click
 * runs onClick and later clicks are swallowed until throttleTime passes with no further click;
 * with it off, every click runs onClick.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 允许设置 Click 事件是否快速消费
 */
class ThrottleClickComposed(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit,
    private val throttleTime: Long
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val clicked = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                if (!clicked.value) {
                    onClick.invoke()
                }
                clicked.value = true
                // Every click, swallowed or not, cancels the pending reset and starts a new one,
                // so the quiet period restarts: with throttleTime 500, clicks at 0, 300 and 700
                // fire only once, and the next click fires only after 1200.
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                onClick.invoke()
            }
        }
    }
}
