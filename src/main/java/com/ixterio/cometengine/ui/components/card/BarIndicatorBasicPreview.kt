package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Renders BarWithIndicatorCard from the basic sample; otherwise identical to the other previews.
 */
internal object BarIndicatorBasicPreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createBasicSample()
        )
    }
}
