/*
 * Graphics-layer block that moves the layer vertically by the fixed offsetY, which changes drawing
 * but not layout.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class DragOffsetTranslation(
    private val offsetY: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationY = offsetY
    }
}
