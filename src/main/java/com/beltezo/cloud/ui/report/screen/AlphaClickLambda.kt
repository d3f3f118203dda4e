/*
 * Builds a click modifier for the annual report screen. It creates one interaction source and
 * passes it, with the view model and a fixed 300 ms throttle time, to AlphaClickComposed through
 * composed. It then sets the alpha from autoPressAlpha on that same source.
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

/**
 * Clickable modifier whose alpha follows the press state of its own interaction source.
 */
class AlphaClickLambda(
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val vm: AnnualReportVM
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(
        thisModifier: Modifier,
    ): Modifier {
        // Remembered so the click handling and the alpha read one source across recompositions; a
        // fresh source on each recomposition would split them.
        val source = remember { MutableInteractionSource() }
        return thisModifier.composed(
            factory = AlphaClickComposed(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                enabledThrottle = enabledThrottle,
                throttleTime = 300L,
                vm = vm
            )
        ).alpha(autoPressAlpha(interactionSource = source))
    }
}
