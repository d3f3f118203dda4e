/*
 * Adds a click handler with no ripple that opens the counselor's goto URL and reports its click
 * URL. With throttling on, repeated taps are ignored until 300 ms pass without any tap.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdMasterHelper
import unnamed.CounselorState
import unnamed.openDeepLink as openUrl

internal fun Modifier.noRippleClickable(enabled: Boolean, enabledThrottle: Boolean, counselor: CounselorState): Modifier = composed {
    // remember keeps the interaction source, the flag and the job across recompositions, so the
    // throttle state is not lost when the composable redraws.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    val interval = 300L

    val coroutineScope = rememberCoroutineScope()
    val isDebouncing = remember { mutableStateOf(false) }
    val debounceJob = remember { mutableStateOf<Job?>(null) }

    this.clickable(
        interactionSource = mutableInteractionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                // Only a tap made while the flag is false opens the URL and reports the click;
                // later taps just restart the timer below.
                if (!isDebouncing.value) {
                    counselor.gotoUrl.openUrl()
                    AdMasterHelper.getInstance().reportClick(counselor.clickUrl)
                }
                isDebouncing.value = true
                // Clear the previous job if it exists, and start a new delay
                debounceJob.value?.cancel()
                // Every tap, whether it fired or not, cancels the old job and restarts the 300 ms
                // window. For taps at 0, 200 and 400 ms, only the first fires and the flag clears
                // at 700 ms.
                debounceJob.value = coroutineScope.launch {
                    if (isDebouncing.value) {
                        delay(interval)
                        isDebouncing.value = false
                    }
                }
            } else {
                // With throttling off, every tap opens the URL and reports the click.
                counselor.gotoUrl.openUrl()
                AdMasterHelper.getInstance().reportClick(counselor.clickUrl)
            }
        }
    )
}
