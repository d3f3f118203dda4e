/*
 * Wraps clickable so that, when throttling is on, onClick fires once and further taps are ignored
 * until throttleTime passes with no taps. Each tap sets a remembered flag, cancels any pending
 * reset job and launches a fresh throttleClickReset that clears the flag after the delay.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * @Describe: 按钮点击后至少 N 秒才能点击下一次
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,// 是否可以点击
    enabledThrottle: Boolean,// 是否需要节流
    throttleTime: Long,
    onClick: () -> Unit,
) = composed {
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    this.then(
        Modifier.clickable(interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {// 防止多次点击
                        onClick.invoke()
                    }
                    clicked.value = true// 点击后状态改为已点击
                    // Because the old job is cancelled, taps every 300 ms with throttleTime 500
                    // keep extending the block, so onClick can run again only 500 ms after the
                    // last tap.
                    job.value?.cancel()// 重置倒计时，每次点击后重新开始倒计时
                    job.value = scope.launch {// 重新开始倒计时
                        if (clicked.value) {
                            throttleClickReset(throttleTime, clicked)
                        }
                    }
                } else {
                    // 不需要节流，直接执行回调即可
                    onClick.invoke()
                }
            })
    )
}
