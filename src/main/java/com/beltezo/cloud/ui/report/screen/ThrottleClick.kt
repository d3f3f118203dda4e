/*
 * Wraps clickable so that each click calls vm.dispatchReset, or, with throttling on, only the
 * first click after a quiet period of throttleTime does. State lives in remember so it survives
 * recomposition, and the timer runs in the composition's coroutine scope.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 扩展 [clickable] 方法，增加防抖点击事件（可选）
 *
 * @param interactionSource 点击事件源
 * @param indication 点击后提示器
 * @param enabled 是否支持点击
 * @param enabledThrottle 是否支持防抖点击
 * @param throttleTime 防抖时间
 * @param vm [AnnualReportVM]
 *
 * @return [Modifier]
 */
private class ThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: AnnualReportVM
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val jobHolder = remember { mutableStateOf<Job?>(null) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only the leading click of a burst dispatches, e.g. with throttleTime 500 and
                    // clicks at 0, 300 and 700 ms, only the one at 0 dispatches, and a click at
                    // 1300 dispatches again.
                    if (!clicked.value) {
                        vm.dispatchReset()
                    }

                    clicked.value = true
                    // Cancelling the pending timer restarts the quiet window from this click, so
                    // steady clicking faster than throttleTime keeps dispatch blocked.
                    jobHolder.value?.cancel()
                    jobHolder.value = coroutineScope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    vm.dispatchReset()
                }
            }
        )
    }
}
