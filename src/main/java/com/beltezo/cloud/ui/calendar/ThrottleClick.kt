/*
 * Wraps clickable so that a click passes the calendar state's selected date to onDateClick. When
 * throttling is on, clicks are dropped while a flag is set. Every click sets the flag, and a
 * coroutine clears it after throttleTime. Each new click cancels and restarts that coroutine, so
 * the quiet period is counted from the last click, not the first.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.beltezo.cloud.ui.calendar.widget.CalendarState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

/**
 * Modifier扩展方法，用于防抖日期点击事件。
 *
 * 该扩展方法包装了点击监听器，以防止快速多次点击。
 *
 * @param interactionSource [MutableInteractionSource]用于处理交互和指示
 * @param indicationLocal [Indication]用于视觉反馈，例如波纹效果
 * @param enabled 控制修饰符是否启用的标志
 * @param throttleEnabled 控制节流是否开启的标志
 * @param throttleTime 节流时间:防抖的时间间隔
 * @param onDateClick 日期点击事件的回调
 * @param calendarState 提供回调所需的选中日期
 */
internal fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indicationLocal: Indication?,
    enabled: Boolean,
    throttleEnabled: Boolean,
    throttleTime: Long,
    onDateClick: (LocalDate?) -> Unit,
    calendarState: CalendarState,
): Modifier = composed {
    // remember keeps these values across recompositions, and composed gives each modified element
    // its own copy.
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var delayJob by remember { mutableStateOf<Job?>(null) }

    this.clickable(
        interactionSource = interactionSource,
        indication = indicationLocal,
        enabled = enabled,
        onClick = {
            if (throttleEnabled) {
                if (!clicked) {
                    onDateClick(calendarState.selectedDate)
                }
                // 设置clicked为true，在throttleTime内防抖
                clicked = true
                // Cancelling the pending reset restarts the window. With throttleTime 500, clicks
                // at 0 and 300 ms fire once and keep clicks blocked until 800 ms.
                delayJob?.cancel()
                delayJob = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click reaches the callback.
                onDateClick(calendarState.selectedDate)
            }
        },
    )
}
