package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Renders BarWithIndicatorCard from the sample node built without a subtitle.
 */
internal object BarIndicatorNoSubtitlePreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createNoSubtitleSample()
        )
    }
}
