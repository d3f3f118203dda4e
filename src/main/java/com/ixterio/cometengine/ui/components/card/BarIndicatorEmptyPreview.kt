package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Because of operator invoke, BarIndicatorEmptyPreview() renders the card from the empty sample node.
 */
internal object BarIndicatorEmptyPreview {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createEmptyNode()
        )
    }
}
