/*
 * Waits throttleTime, then clears the clicked flag; it returns at once when the flag is already
 * false.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class BottomCounselorClickReset(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
){
    suspend operator fun invoke() {
        if (clicked.value) {
            delay(throttleTime)
            // 状态置空
            clicked.value = false
        }
    }
}
