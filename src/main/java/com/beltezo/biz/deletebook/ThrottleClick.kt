/*
 * Wraps clickable so each click reports event 9 through onEvent, optionally throttled. With
 * throttling on, the first click fires and later clicks are swallowed until throttleTime passes
 * with no new click.
 */
package com.beltezo.biz.deletebook

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventData

class ThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onEvent: (EventData) -> Unit
) {
    @Composable
    fun Modifier.throttle(): Modifier {
        // Remembered across recompositions; true while the throttle window is open.
        val clicked: MutableState<Boolean> = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val job: MutableState<Job?> = remember { mutableStateOf(null) }
        // With enabled false the clickable ignores clicks, so neither branch runs.
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                // 节流期间的重复点击不再触发事件，每次点击都会重新计时
                if (!clicked.value) {
                    onEvent(EventData(9, true))
                }
                clicked.value = true
                // Cancelling the pending reset restarts the window: with throttleTime 500, clicks
                // at 0 and 400 emit once and reopen at 900.
                job.value?.cancel()
                job.value = coroutineScope.launch {
                    delay(throttleTime)
                    clicked.value = false
                }
            } else {
                // Without throttling every click emits the event immediately.
                onEvent(EventData(9, true))
            }
        }
    }
}
