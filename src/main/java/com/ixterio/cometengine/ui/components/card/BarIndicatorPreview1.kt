package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.BarWithIndicatorCardSamples

/**
 * Because of operator invoke, BarIndicatorPreview1() renders the card from the empty sample node.
 */
internal object BarIndicatorPreview1 {
    @Composable
    operator fun invoke() {
        BarWithIndicatorCard(
            BarWithIndicatorCardSamples.createEmptyNode()
        )
    }
}
