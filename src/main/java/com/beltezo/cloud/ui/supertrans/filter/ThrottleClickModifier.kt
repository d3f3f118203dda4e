/*
 * Builds a clickable modifier whose click handler is a ToggleSelectAllAction, given these settings
 * plus state tied to the call site.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

// 防抖动点击事件修饰符
class ThrottleClickModifier(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val interval: Long,
    private val vm: ITransFilterVM
) {

    @Composable
    fun Modifier.throttleClick() = run {
        // The pressed flag, the job slot and the coroutine scope survive recomposition, so the
        // action created again on each pass still shares the same state.
        val pressedState = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val jobState = remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = ToggleSelectAllAction(
                popBack = throttle,
                scope = coroutineScope,
                flagState = pressedState,
                jobState = jobState,
                intervalMillis = interval,
                viewModel = vm
            )
        )
    }
}
