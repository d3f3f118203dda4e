/*
 * Adds a throttled click to a Modifier that calls finishActivity on the given SelectBookIdVM. The
 * clicked flag and the job holder are remembered across recompositions, so the throttle window
 * survives redraws. Each click restarts a coroutine in the composition scope, and that coroutine
 * clears the flag after throttleTime. With throttling off, every click calls finishActivity
 * directly.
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleClickModifierWithVm(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: SelectBookIdVM,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // 记录当前点击的状态，true表示结果点击，反之false
        val clicked = remember { mutableStateOf(false) }
        // Jobs launched in this scope are cancelled when the composable leaves the composition, so
        // a pending reset does not outlive it.
        val coroutineScope = rememberCoroutineScope()
        // 协程任务
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only a click outside the window acts. For example, with throttleTime 500,
                    // clicks at 0 and 300 ms call finishActivity once, and the reset moves to 800
                    // ms.
                    if (!clicked.value) {
                        vm.finishActivity()
                    }
                    clicked.value = true
                    // 当有新的协程任务要启动的时候，把之前的旧的先cancel掉
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clicked.value) {
                            // 如果当前是点击状态，则过一段时间后，把此状态置为非点击状态false
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    this@ThrottleClickModifierWithVm.vm.finishActivity()
                }
            },
        )
    }
}
