/*
 * Click handler that, with throttling on, passes only the first click of a burst to onPicked and
 * accepts clicks again once throttleTime passes with no further click.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BillScanTypePickerDialogItemThrottle(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val onPicked: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // With throttling off, every click goes straight to onPicked, and clicked and job are left
        // alone.
        if (!enabledThrottle) {
            onPicked()
            return
        }
        // 第一次点击：立即响应选中
        if (!clicked.value) {
            onPicked()
        }
        clicked.value = true

        // 防抖：取消旧计时，重启 throttleTime 后自动恢复可点击
        job.value?.cancel()
        // For example, with throttleTime 500, clicks at 0 and 300 ms call onPicked once, and the
        // second click moves the reset to 800 ms.
        job.value = scope.launch {
            resetClickedAfterThrottle(throttleTime, clicked)
        }
    }
}
