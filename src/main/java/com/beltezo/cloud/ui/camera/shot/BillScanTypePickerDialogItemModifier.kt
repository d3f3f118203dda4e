/*
 * Builds a clickable modifier that routes each click through a
 * BillScanTypePickerDialogItemThrottle, so that a burst of taps calls onPicked once. The clicked
 * flag and the pending reset job are remembered here, so every throttle object created on
 * recomposition shares the same state.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

@Composable
private fun Modifier.noRippleThrottleClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onPicked: () -> Unit,
): Modifier {
    // clicked 是触发“防抖 job”的开关；job 引用用于在连续点击间重启计时。
    val clicked = remember { mutableStateOf(false) }
    // This scope belongs to the composition, so a pending reset job is cancelled when the item
    // leaves composition and clicked then stays true.
    val scope = rememberCoroutineScope()
    val job = remember { mutableStateOf<Job?>(null) }
    return this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = BillScanTypePickerDialogItemThrottle(
            enabledThrottle = enabledThrottle,
            scope = scope,
            clicked = clicked,
            job = job,
            throttleTime = throttleTime,
            onPicked = onPicked,
        ),
    )
}
