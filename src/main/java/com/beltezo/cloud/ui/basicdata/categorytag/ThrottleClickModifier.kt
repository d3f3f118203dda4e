/*
 * Adds a click handler that can drop repeated clicks for a while after one is handled.
 * throttleClickable wraps everything in composed so each element gets its own remembered state,
 * then brings a ThrottleClickModifier into scope and calls its invoke extension. invoke installs
 * either a plain clickable or a clickable guarded by a remembered flag that a coroutine clears
 * after throttleTime milliseconds.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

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
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.throttleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: () -> Unit,
) = composed {
    with(
        ThrottleClickModifier(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            enabledThrottle = enabledThrottle,
            throttleTime = throttleTime,
            onClick = onClick
        )
    ) {
        // Resolves to the member operator invoke of the instance brought in by with, applied to
        // the composed receiver.
        this@composed.invoke()
    }
}

/**
 * 防止快速点击
 */
private class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    /**
     * 是否开启防快速点击
     */
    private val enabledThrottle: Boolean,
    /**
     * 防快速点击间隔，单位ms
     */
    private val throttleTime: Long,
    /**
     * 点击事件
     */
    private val onClick: () -> Unit,
) {

    @Composable
    operator fun Modifier.invoke() : Modifier {
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        if (enabledThrottle) {
            return this.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {
                    if (!clicked){
                        // Only the first click of a burst runs; every click, including ignored
                        // ones, cancels the pending job and restarts the wait. With throttleTime
                        // 500, clicks at 0, 300 and 700 ms run onClick once, and the flag clears
                        // at 1200 ms.
                        onClick()
                    }
                    clicked = true
                    job?.cancel()
                    job = coroutineScope.launch {
                        if (clicked){
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                }
            )
        } else {
            // Without throttling, every click goes straight to onClick.
            return this.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = onClick
            )
        }
    }
}
