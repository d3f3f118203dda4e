/*
 * Calls onSubmit on every click when throttling is off; when throttling is on, only a click that
 * arrives while clicked is false submits.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun throttleClickAction(
    enabledThrottle: Boolean,
    scope: CoroutineScope,
    clicked: MutableState<Boolean>,
    job: MutableState<Job?>,
    throttleTime: Long,
    onSubmit: () -> Unit
) {
    if (enabledThrottle) {
        if (!clicked.value) {
            onSubmit()
        }
        // With a 300 ms window, clicks at 0, 200 and 400 ms submit once; each click cancels the
        // prior reset, so the flag clears at 700 ms.
        clicked.value = true
        job.value?.cancel()
        // 按钮点击事件回调后，启动协程设置enable状态
        job.value = scope.launch {
            resetClickedAfterDelay(clicked, throttleTime)
        }
    } else {
        onSubmit()
    }
}
