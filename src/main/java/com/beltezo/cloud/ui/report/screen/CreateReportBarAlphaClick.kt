/*
 * Builds a click modifier for the report bar that forwards taps to the view model's
 * clickCreateReportBar with the held context, and fades the element while pressed. When throttling
 * is on, a tap disables clicks until 300 ms later, so rapid repeat taps are dropped. A single
 * interaction source is shared by the clickable and the alpha modifier, so the press state drives
 * the fade.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import kotlinx.coroutines.delay

class ReportToolbarAlphaClick(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: CloudReportFormVM,
    private val context: Context
    ) {
    @Composable operator fun invoke(modifier: Modifier): Modifier {
        // Remembered outside composed so both the clickable and autoPressAlpha read the same
        // source.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            if (enabledThrottle) {
                val isClicked = remember { mutableStateOf(false) }
                // Re-enables the click once the throttle delay has passed
                LaunchedEffect(isClicked.value) {
                    if (isClicked.value) {
                        delay(300L)
                        // Flips true back to false, which relaunches the effect with false, where
                        // it does nothing; a tap at 0 ms keeps clicks disabled until about 300 ms.
                        isClicked.value = !isClicked.value
                    }
                }
                // With indication null there is no ripple, so the alpha change is the only press
                // feedback.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled && !isClicked.value,
                    onClick = {
                        isClicked.value = true
                        vm.clickCreateReportBar(context)
                    }
                )
            } else {
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        vm.clickCreateReportBar(context)
                    }
                )
            }
        }.then(
            Modifier.alpha(interactionSource.autoPressAlpha())
        )
    }
}
