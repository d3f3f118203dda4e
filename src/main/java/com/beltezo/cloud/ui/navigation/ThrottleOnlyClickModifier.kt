/*
 * A composable Modifier extension that attaches clickable with a ThrottleClickOnClick handler. It
 * passes the handler a remembered clicked flag, a remembered job holder and the composition's
 * coroutine scope.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

/**
 * @param throttleTime 节流时间
 * @param enabledThrottle 是否启用节流
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // 记录当前点击的状态，true表示结果点击，反之false
        val clicked = remember { mutableStateOf(false) }
        // This scope is tied to this composable, so work launched through it is cancelled when the
        // composable leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        // 协程任务
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickOnClick(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clicked,
                throttleTime = throttleTime,
                job = job,
            ),
        )
    }
}
