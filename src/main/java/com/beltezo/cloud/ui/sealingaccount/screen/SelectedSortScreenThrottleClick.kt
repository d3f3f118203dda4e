/*
 * Returns a clickable Modifier that sends a SortClick event to the CloudSealingAccountVM, either
 * on every click or once per burst of clicks. The lock flag and reset job are remembered per call
 * site, and the reset runs in the composition's coroutine scope. Leaving composition cancels that
 * scope, and with it any pending reset.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SelectedSortScreenThrottleClick(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: CloudSealingAccountVM
) {

    @Composable
    operator fun invoke(composed: Modifier):  Modifier  {
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job: Job? by remember { mutableStateOf(null) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Repeated clicks are ignored until throttleTime has passed since the last one
                    if (!clicked) {
                        // Only the first click of a burst dispatches; later clicks just extend the
                        // lock.
                        vm.dispatchEvent(CloudSealingAccountVM.UiEvent.SortClick)
                    }
                    clicked = true
                    job?.cancel()
                    // Ignored clicks also reach here, so the lock lasts throttleTime after the
                    // last click. With 300 ms, clicks at 0, 200 and 400 dispatch once (unlock at
                    // 700), and a click at 800 dispatches again.
                    job = scope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    // With no lock, rapid repeats each dispatch a separate SortClick.
                    vm.dispatchEvent(CloudSealingAccountVM.UiEvent.SortClick)
                }
            }
        )
    }
}
