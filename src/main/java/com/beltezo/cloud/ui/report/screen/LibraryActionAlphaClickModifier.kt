/*
 * Makes an element clickable with no ripple, sends its clicks to the view model's onActionClick,
 * and sets its alpha through autoPressAlpha from the same interaction source the clickable reports
 * presses to. With throttling on, a click fires the action only if no other click came in the
 * previous 300 ms. The clicked flag and reset job are remembered inside composed, so each element
 * using the modifier keeps its own.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: CloudReportLibraryVM
) {

    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        // Shared by the clickable and autoPressAlpha, so the alpha follows the presses of this
        // element.
        val source = remember { MutableInteractionSource() }
        val throttleInMills = 300L
        return composedModifier.composed {
            var clicked by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            var job by remember { mutableStateOf<Job?>(null) }
            val throttleClickModifier = this.clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled
            ) {
                if (enabledThrottle) {
                    // Only the first click within the throttle window triggers the action
                    if (!clicked) {
                        vm.onActionClick()
                    }
                    clicked = true
                    // Every click, including suppressed ones, cancels the pending reset and starts
                    // a new 300 ms one. Clicks at 0, 200 and 400 ms therefore fire the action
                    // once, and the next action needs a 300 ms gap after the last click.
                    job?.cancel()
                    job = coroutineScope.launch {
                        if (clicked) {
                            delay(throttleInMills)
                            clicked = false
                        }
                    }
                } else {
                    vm.onActionClick()
                }
            }
            throttleClickModifier
        }.alpha(alpha = autoPressAlpha(source = source))
    }
}
