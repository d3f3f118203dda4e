/*
 * Builds a clickable modifier whose onClick is a ThrottleClickHandler. clicked and job are
 * remembered at this call site, and the scope comes from rememberCoroutineScope. The handler is
 * rebuilt on each recomposition but shares one throttle state, and a pending reset job is
 * cancelled when the modifier leaves composition. throttleTime defaults to 300 ms.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job

fun Modifier.ThrottleClickModifier(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean = true,
    throttleTime: Long = 300L,
    onCancel: () -> Unit = {},
) = composed {
    // 创建一个状态变量来跟踪是否被点击
    val clicked = remember { mutableStateOf(false) }

    // 获取协程作用域，用于启动和管理协程
    val scope = rememberCoroutineScope()

    // 创建一个状态变量来跟踪当前的协程任务
    val job = remember { mutableStateOf<Job?>(null) }

    // 实现 Modifier 以处理点击事件
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = indication, // 使用提供的交互效果
        enabled = enabled, // 控制是否启用点击
        onClick = ThrottleClickHandler(
            enabledThrottle,
            scope,
            clicked,
            job,
            throttleTime,
            onCancel
        )
    )

}
