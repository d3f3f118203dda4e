/*
 * Makes the share icon clickable so a tap calls startShare on the view model, with optional
 * throttling. The ripple indication is off, so press feedback comes only from the alpha derived
 * from the shared interaction source.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import kotlinx.coroutines.delay

internal fun Modifier.reportToolbarShareClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    vm: CloudReportFormVM
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this.composed {
        if (enabledThrottle) {
            // A tap sets this flag to true, which disables the clickable and restarts the effect
            // below. After 300 ms the effect sets it back to false, so a tap at 0 ms blocks
            // further taps until about 300 ms.
            var clicked by remember { mutableStateOf(false) }
            // Keeps the button disabled for 300 ms after a click
            LaunchedEffect(clicked, block = {
                if (clicked) {
                    delay(300L)
                    clicked = !clicked
                }
            })
            this.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled && !clicked
            ) {
                clicked = true
                vm.startShare()
            }
        } else {
            // Without throttling, every enabled tap calls startShare.
            this.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                vm.startShare()
            }
        }
    }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
}
