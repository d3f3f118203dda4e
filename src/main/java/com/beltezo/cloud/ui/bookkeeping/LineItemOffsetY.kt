/*
 * Graphics-layer block that shifts drawn content vertically by a fixed offsetY, without changing
 * layout.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.ui.graphics.GraphicsLayerScope

private class LineItemOffsetY(private val offsetY: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.translationY = offsetY
    }
}
