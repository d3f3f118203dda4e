package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Stand-in: the reset step of the package's throttled clicks (ToggleSelectAllAction): waits
 * [intervalMillis], then clears [flagState] so the next click is taken again (the same step
 * NoRippleClickAction runs inline).
 */
internal suspend fun resetBooleanAfterDelay(intervalMillis: Long, flagState: MutableState<Boolean>) {
    delay(intervalMillis)
    flagState.value = false
}
