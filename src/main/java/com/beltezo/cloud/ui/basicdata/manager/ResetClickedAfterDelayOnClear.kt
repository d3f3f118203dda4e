/*
 * Used by ThrottleClearHandler. If its job is cancelled during the delay, delay throws and the
 * flag stays true.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetClickedAfterDelayOnClear(clicked: MutableState<Boolean>, throttleTime: Long) {
    // 如果处于点击状态，等待节流时间后解除点击状态
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = false
    }
}
