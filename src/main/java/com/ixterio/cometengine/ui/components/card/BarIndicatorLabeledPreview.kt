package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Renders BarWithIndicatorCard from the labeled-indicator sample node; no other difference.
 */
internal object BarIndicatorLabeledPreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createLabeledIndicatorSample()
        )
    }
}
