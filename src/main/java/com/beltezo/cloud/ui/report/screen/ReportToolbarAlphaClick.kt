/*
 * Builds the export icon's click modifier, which pairs throttled click handling with transparency
 * that follows presses.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.ixterio.cometengine.core.runtime.autoPressAlpha

internal fun Modifier.reportToolbarAlphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    vm: CloudReportFormVM,
    context: Context
): Modifier = composed {
    // One remembered interaction source is shared by the click handling and the alpha, so presses
    // the click side records drive the value autoPressAlpha returns.
    val interactionSource = remember { MutableInteractionSource() }
    this.composed {
        reportToolbarThrottleClick(
            enabledThrottle = enabledThrottle,
            enabled = enabled,
            interactionSource = interactionSource,
            vm,
            context
        )
    }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
}
