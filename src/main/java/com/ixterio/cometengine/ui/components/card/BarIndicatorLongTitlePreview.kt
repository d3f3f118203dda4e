package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Same card as the other previews, fed the long-title sample node instead.
 */
internal object BarIndicatorLongTitlePreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createLongTitleSample()
        )
    }
}
