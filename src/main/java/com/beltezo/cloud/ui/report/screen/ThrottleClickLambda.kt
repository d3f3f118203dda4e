/*
 * Wraps ThrottleClickComposed as a modifier. It creates one interaction source and passes it
 * through composed, together with the view model, the screenshot state holder and a fixed 300 ms
 * throttle time. It then sets the alpha from autoPressAlpha on that same source.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import com.ixterio.compose.ext.autoPressAlpha
import unnamed.StateHolder

/**
 * Clickable modifier that starts sharing the screenshot, with alpha following the press state.
 */
class ThrottleClickLambda(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: AnnualReportVM,
    private val screenshotState: StateHolder
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(
        thisModifier: Modifier,
    ): Modifier {
        // Remembered so the clickable and the alpha share one source across recompositions.
        val source = remember { MutableInteractionSource() }
        // Indication is null here, so the clickable draws no indication of its own.
        return thisModifier.composed(
            factory = ThrottleClickComposed(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                enabledThrottle = enabledThrottle,
                throttleTime = 300L,
                vm = vm,
                screenshotState = screenshotState,
            )
        ).alpha(source.autoPressAlpha())
    }
}
