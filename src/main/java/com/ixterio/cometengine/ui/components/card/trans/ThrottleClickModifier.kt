/*
 * Wraps a modifier in clickable, using an interaction source and indication supplied by the
 * caller, with optional throttling. With throttling on, each click sets a remembered guard that
 * disables clicking, then runs onClick. A LaunchedEffect keyed on the guard waits throttleTime and
 * then clears it. With throttling off, the modifier is a plain clickable.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 防抖动点击的Modifier
 *
 * @property enabledThrottle 是否启用防连续点击
 * @property throttleTime 自定义防抖间隔
 * @property enabled 是否可以点击
 * @property interactionSource 交互源
 * @property indication 点击指示效果
 * @property onClick 点击时的事件
 */
class ThrottleClickModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val onClick: () -> Unit
) {

    /**
     * 点击防抖动的情况处理
     *
     * @param modifier 父元素的Modifier
     * @return 附加此点击防抖动能力的Modifier新副本
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The branch decides which remembered state exists, so switching enabledThrottle between
        // compositions discards the guard.
        return if (enabledThrottle) {
            val throttleClick = remember { mutableStateOf(false) }
            // 点击后等待防抖间隔, 再恢复可点击状态
            val throttleEffect = remember<suspend CoroutineScope.() -> Unit>(throttleClick, throttleTime) {
                {
                    if (throttleClick.value) {
                        // A zero or negative throttleTime makes delay return at once, so clicking
                        // is enabled again almost immediately.
                        delay(throttleTime)
                        throttleClick.value = !throttleClick.value
                    }
                }
            }
            // Keying on the guard's value relaunches the effect on every change. Clearing the
            // guard triggers one more run, which exits because the value is false.
            LaunchedEffect(key1 = throttleClick.value, block = throttleEffect)
            // Example: with throttleTime 500, a tap at t=0 runs onClick once, and further taps are
            // ignored until the guard clears at about 500 ms.
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled && !throttleClick.value, // enabled 为false则直按失效, 要配合throttleClick启动防抖动能力.
                onClick = {
                    throttleClick.value = true
                    onClick()
                }
            )
        } else {
            // 不做处理, 直接写入事件
            modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {
                    onClick()
                }
            )
        }
    }
}
