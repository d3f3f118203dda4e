/*
 * Waits throttleTime ms while clicked is true, then flips it back to false; otherwise returns at
 * once.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun throttleExportClick(throttleTime: Long, clicked: MutableState<Boolean>) {
    if (clicked.value) {
        delay(throttleTime)
        clicked.value = !clicked.value
    }
}
