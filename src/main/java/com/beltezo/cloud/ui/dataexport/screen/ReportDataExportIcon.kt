/*
 * Draws the common back icon at 24 dp, tinted with the theme's primary icon colour, and turns taps
 * on it into throttled calls to the view model's reset. One interaction source is shared by the
 * ripple-free clickable and the alpha modifier, so press state drives the icon's alpha. A
 * remembered click flag and timer job persist across recompositions and together suppress repeated
 * taps.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
private fun ReportDataExportIcon(vm: ReportDataExportVM) {
    val enabled = true
    val enabledThrottle = true
    Image(
        painter = painterResource(DrawableResources.CommonIcons.back),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .composed {
                // Created in the outer composed scope so the clickable and the trailing alpha call
                // read the same instance.
                val interactionSource = remember { MutableInteractionSource() }
                composed {
                    // True while a tap happened within the last 300 ms; remembered so
                    // recomposition does not reset it.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    var job by remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled
                    ) {
                        if (enabledThrottle) {
                            // Only the first tap within the 300 ms window triggers the action
                            if (!clicked) {
                                vm.reset()
                            }
                            clicked = true
                            // Cancelling and relaunching restarts the window on every tap: taps at
                            // 0, 200 and 400 ms call reset only at 0, and clicked clears at 700
                            // ms.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        } else {
                            // Without throttling, every tap calls reset directly.
                            vm.reset()
                        }
                    }
                }.alpha(interactionSource.autoPressAlpha())
            },
        colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
    )
}
