/*
 * Makes a composable clickable with no ripple and fades it by an alpha read from the same
 * interaction source that receives its presses. When throttling is on, a tap runs the handler
 * against the view model and then ignores further taps until a coroutine resets the flag 300 ms
 * later, so a burst of taps runs it once.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.ixterio.compose.ext.autoPressAlpha

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun Modifier.reportToolbarAlphaClick(
    enable: Boolean,
    enableThrottle: Boolean,
    vm: CloudReportPreviewVM,
    onClick: CloudReportPreviewVM.() -> Unit
): Modifier = composed {
    // 通过共享的 InteractionSource，既驱动点击，也驱动按下时的透明度反馈。
    val interactionSource = remember { MutableInteractionSource() }

    return@composed composed {
        // 节流状态：是否正在点击，以及用于在节流时间后复位该状态的任务
        var isClicking by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var clickJob by remember { mutableStateOf<Job?>(null) }

        // Indication is null, so the alpha modifier applied after this block is the only press
        // feedback.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enable,
            onClick = {
                if (!enableThrottle) {
                    vm.onClick()
                } else if (!isClicking) {
                    // The flag is raised before the handler runs, so any tap arriving before the
                    // reset is dropped.
                    isClicking = true
                    vm.onClick()
                    // Any pending reset job is cancelled before a new 300 ms one starts. For
                    // example, a tap at 0 ms runs the handler, taps at 100 and 250 ms are ignored,
                    // and a tap at 310 ms runs it again.
                    clickJob?.cancel()
                    clickJob = coroutineScope.launch {
                        delay(300L)
                        isClicking = false
                    }
                }
            }
        )
    }.alpha(interactionSource.autoPressAlpha())
}
