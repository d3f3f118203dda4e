/*
 * Wraps clickable with an optional throttle that runs onModuleAddAction on each accepted click.
 * When enabledThrottle is true, a remembered flag disables clicks after each one until a
 * LaunchedEffect keyed on the flag waits throttleTime and clears it. The caller's interaction
 * source and indication are passed through unchanged.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

/**
 * 一个自定义的 [Modifier] 扩展，它会单独处理一次 [clickable]
 * @param enabled 决定了是否可以触发点击事件
 * @param enabledThrottle 决定了是否需要开启节流
 * @param throttleTime 节流时间
 * @param interactionSource 自定的交互动态仓库
 * @param indication 自定的点击反馈效果
 * @param onModuleAddAction 任意动作
 * @return 返回一个新的 [Modifier]
 */
@Composable
internal fun Modifier.moduleViewAlphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onModuleAddAction: () -> Unit
): Modifier {
    return composed {
        if (enabledThrottle) {
            val clicked = remember { mutableStateOf(false) }

            // The effect restarts whenever the flag changes. For example, with throttleTime 500, a
            // click at 0 ms blocks clicks until about 500 ms. A zero or negative throttleTime
            // makes delay return at once.
            LaunchedEffect(clicked.value) {
                if (clicked.value) {
                    delay(throttleTime)
                    clicked.value = !clicked.value
                }
            }

            clickable(interactionSource = interactionSource, indication = indication, enabled = enabled && !clicked.value) {
                // The flag is set before the action runs, so the area is disabled even if
                // onModuleAddAction throws.
                clicked.value = true
                onModuleAddAction()
            }
        } else {
            // Without throttling no state is kept, so every click while enabled runs the action.
            clickable(interactionSource = interactionSource, indication = indication, enabled = enabled) {
                onModuleAddAction()
            }
        }
    }
}
