/*
 * Applies Compose clickable with the given interaction source, indication and enabled flag. When
 * enabledThrottle is on, it gates onClick behind a remembered flag that a coroutine clears
 * throttleTime milliseconds after the latest tap. The state lives in remember slots, so
 * throttleClick must run inside composition and keeps one flag and one timer per call site. The
 * gating matches NoRippleClickModifier; only the constructor order of onClick and throttleTime
 * differs.
 */
package com.beltezo.cloud.ui.widget.galre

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
 * 防抖点击事件，即只执行第一次点击事件，忽略掉短时间内多次点击操作
 * @property enabled Boolean
 * @property enabledThrottle Boolean
 * @property onClick Function0<Unit>
 * @property throttleTime Long
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onClick: () -> Unit,
    private val throttleTime: Long,
) {
    @Suppress("ModifierFactoryUnreferencedReceiver")
    @Composable
    fun Modifier.throttleClick(): Modifier {
        val clicked = remember { mutableStateOf(false) }
        // Timers launched in this scope are cancelled when the call site leaves composition.
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {
                        onClick()
                    }
                    // Set on every tap, suppressed or not, so each tap extends the quiet period.
                    clicked.value = true
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            // Only after this can a tap reach onClick again.
                            clicked.value = false
                        }
                    }
                } else {
                    onClick()
                }
            }
        )
    }
}
