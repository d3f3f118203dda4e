package com.beltezo.cloud.ui.calendar.screen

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
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 按下时改变透明度的点击，可选 防快速重复点击
 *
 * [enabled] 是否可点击
 * [enabledThrottle] 是否启用 防重复点击
 */
private fun Modifier.alphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    vm: CalendarTransVM
): Modifier = composed {
    // The same interaction source drives both the clickable and the press alpha, so the fade
    // follows real presses even though the ripple indication is turned off.
    val interactionSource = remember { MutableInteractionSource() }
    this
        .composed {
            var hasClick by remember {
                mutableStateOf(false)
            }
            val scope = rememberCoroutineScope()
            var job by remember {
                mutableStateOf<Job?>(null)
            }
            this.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                if (enabledThrottle) {
                    // 节流时间内未点击过才执行
                    if (!hasClick) {
                        vm.onTodayClick()
                    }
                    // This is set even for a blocked click, so blocked clicks still extend the
                    // quiet period.
                    hasClick = true
                    // Each click cancels the pending reset and starts a new 300 ms timer, so
                    // steady tapping keeps clicks blocked until 300 ms pass with no click at all.
                    job?.cancel()
                    job = scope.launch {
                        if (hasClick) {
                            delay(300L)
                            hasClick = false
                        }
                    }
                } else {
                    vm.onTodayClick()
                }
            }
        }
        .alpha(interactionSource.autoPressAlpha())
}
