package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Renders BarWithIndicatorCard from the compact sample node; no other difference.
 */
internal object BarIndicatorCompactPreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createCompactSample()
        )
    }
}
