/*
 * Holds the click-throttling logic: a shared clicked flag lets the first click of a burst through,
 * and a job relaunched on every click clears the flag after throttleTime. The function forwards to
 * any onClick, while the class applies the same rule to hiding a bottom sheet on scopeInlined.
 * Callers must keep clicked and job stable across recompositions, for example with remember, or
 * the window resets.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.delay

internal fun throttleClickAction(
    enabledThrottle: Boolean,
    clicked: MutableState<Boolean>,
    job: MutableState<Job?>,
    scope: CoroutineScope,
    throttleTime: Long,
    onClick: () -> Unit
) {
    if (enabledThrottle) {
        if (!clicked.value) {
            onClick()
        }
        // This runs even for suppressed clicks, so steady tapping keeps the gate closed: with 300
        // ms, clicks at 0, 200 and 400 ms run onClick once, and the next accepted click comes
        // after 700 ms.
        clicked.value = true
        // Cancelling the earlier timer stops an older reset from reopening the gate in the middle
        // of a burst.
        job.value?.cancel()
        job.value = scope.launch {
            resetClickedAfterDelay(throttleTime, clicked)
        }
    } else {
        onClick()
    }
}

/**
 * Implements Function0 so an instance can be passed directly as an onClick lambda; the reset timer
 * runs on scope, and the sheet is hidden on scopeInlined.
 */
class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val scopeInlined: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // 第一次点击收起底部弹窗
                scopeInlined.launch {
                    sheetState.hide()
                }
            }
            // 第一次点击
            clicked.value = true
            job.value?.cancel()
            job.value = scope.launch {
                if (clicked.value) {
                    delay(throttleTime)
                    // 过了节流时间，恢复到初始状态
                    clicked.value = false
                }
            }
        } else {
            // Without throttling, every click hides the sheet.
            scopeInlined.launch {
                sheetState.hide()
            }
        }
    }
}
