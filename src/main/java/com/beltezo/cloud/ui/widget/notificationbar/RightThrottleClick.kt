/*
 * Builds a clickable modifier that passes noticeData to rightAction, with optional throttling of
 * fast repeat taps. The clicked flag and the reset job are remembered per call site, so they
 * persist across recompositions. When throttling is enabled, a click runs the action only while
 * the flag is clear, and each click relaunches the delayed reset.
 */
package com.beltezo.cloud.ui.widget.notificationbar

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
import unnamed.NoticeData

class RightThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val rightAction: (NoticeData) -> Unit,
    private val noticeData: NoticeData
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        val clicked = remember {
            mutableStateOf(false)
        }
        val scope = rememberCoroutineScope()
        val job: MutableState<Job?> = remember {
            mutableStateOf(null)
        }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    if (!clicked.value) {
                        rightAction(noticeData)
                    }
                    clicked.value = true
                    // Replacing the pending job pushes the reset back: with throttleTime 300, taps
                    // at 0 and 200 ms fire once, and the flag clears at 500 ms.
                    job.value?.cancel()
                    job.value = scope.launch {
                        if (clicked.value) {
                            delay(timeMillis = throttleTime)
                            clicked.value = false
                        }
                    }
                } else {
                    // Without throttling, every click runs the action, however close together the
                    // clicks are.
                    rightAction(noticeData)
                }
            }
        )
    }
}
