/*
 * Builds a modifier that sends taps to the view model's clickLibBar and dims the element while it
 * is pressed. With throttling on, a remembered flag turns the clickable off after each tap, and a
 * LaunchedEffect keyed on that flag clears it again after 300 ms. One interaction source feeds
 * both clickable and autoPressAlpha, so the press state drives the alpha.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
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

class AlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: CloudReportFormVM,
) {
    /**
     * Usable as `with(modifier) { Modifier.invoke() }`. A tap always calls vm.clickLibBar(), and
     * pressing dims the element through autoPressAlpha.
     */
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Remembered outside composed because the alpha chained after the composed block must read
        // the same press interactions that clickable reports.
        val interactionSource = remember { MutableInteractionSource() }
        return composed {
            return@composed if (enabledThrottle) {
                var clicked by remember {
                    mutableStateOf(false)
                }
                // Re-enables clicking once the throttle delay has passed
                LaunchedEffect(key1 = clicked) {
                    if (clicked) {
                        delay(300)
                        // This only runs while the flag is true, so the toggle always sets it back
                        // to false; that change restarts the effect, which then does nothing.
                        clicked = !clicked
                    }
                }
                // With no indication there is no ripple, so the only press feedback is the alpha.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !clicked
                ) {
                    // Setting the flag disables the clickable on the next recomposition and starts
                    // the timer. A tap at 0 ms blocks further taps until about 300 ms.
                    clicked = true
                    vm.clickLibBar()
                }
            } else {
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                ) {
                    vm.clickLibBar()
                }
            }
        }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
    }
}
