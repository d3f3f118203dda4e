/*
 * Turns the click settings into a clickable modifier whose callback is a ThrottleAction. The
 * clicked flag, the coroutine scope and the pending reset job are remembered at each call site, so
 * they last across recompositions. A new ThrottleAction that wraps them is built on every
 * composition.
 */
package com.beltezo.cloud.ui.invite.screen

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
 * 无水波纹版本的 clickable。
 * 内部实现了基于消抖 throttle 单击监听的功能。
 * @param interactionSource [MutableInteractionSource] 监听中和触发
 * @param indication 自定义点击反馈
 * @param enabled 是否可以点击
 * @param enabledThrottle 是否启用消抖 throttle 单击监听
 * @param throttleTime 消抖时长（毫秒）
 * @param onClick 点击回调
 */
internal class Throttle(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit
) {

    @Composable
    fun create(modifier: Modifier): Modifier {
        // True while a throttle window is open. ThrottleAction sets it, and ThrottleDelay resets
        // it.
        val clicked = remember { mutableStateOf(false) }
        // This scope is tied to the composition, so leaving it cancels any pending reset job.
        val scope = rememberCoroutineScope()
        // Holds the current reset job, so that a new click can cancel it and restart the window.
        val job = remember { mutableStateOf<Job?>(null) }

        val throttleAction =
            ThrottleAction(enabledThrottle, scope, clicked, job, throttleTime, onClick)
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = throttleAction::click
        )
    }
}
