/*
 * Turns a click into a share request on AnnualReportVM and passes along the screenshot state
 * holder. Without throttling, each enabled click calls onShareClick. With throttling, a remembered
 * flag and a remembered reset job gate the call, and every click restarts a
 * throttleTime-millisecond timer that clears the flag.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.StateHolder

/**
 * Clickable modifier that starts sharing the screenshot; with throttling enabled,
 * repeated clicks within [throttleTime] milliseconds are ignored.
 */
class ThrottleClickComposed(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: AnnualReportVM,
    private val screenshotState:StateHolder
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(thisModifier: Modifier): Modifier {
        // The first click in a window sets this flag, and only the reset job clears it; remember
        // keeps it across recompositions.
        val clicked = remember {
            mutableStateOf(false)
        }
        val scope = rememberCoroutineScope()
        // Holds the pending reset job so the next click can cancel it.
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        return thisModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle.not()) {
                    vm.onShareClick(screenshotState = screenshotState)
                } else {
                    // Only a click that finds the flag clear shares; the flag is then set whether
                    // or not this click shared.
                    if (clicked.value.not()) {
                        vm.onShareClick(screenshotState = screenshotState)
                    }
                    clicked.value = true
                    // Cancelling the old reset measures the window from the latest click: with 300
                    // ms, clicks at 0, 200 and 450 ms share once, and the flag clears at 750 ms.
                    job.value?.cancel()
                    // Reset the clicked flag once the throttle window has passed
                    job.value = scope.launch {
                        if (clicked.value) {
                            delay(throttleTime)
                            clicked.value = false
                        }
                    }
                }
            }
        )
    }
}
