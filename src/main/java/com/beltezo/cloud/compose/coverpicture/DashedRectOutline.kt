/*
 * Draw-with-content lambda that outlines the element with a dashed rounded rectangle, then draws
 * the element's own content.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class DashedRectOutline(
    private val rectColor: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // The dp values convert through the scope's density, so the sizes scale per screen: at
            // density 2 the dashes are 4 px on and 4 px off.
            val radiusValue = CornerRadius(x = 5f.dp.toPx(), y = 5f.dp.toPx())
            val widthValue = 0.4f.dp.toPx()
            val pathEffect1 = 2f.dp.toPx()
            val pathEffect2 = 2f.dp.toPx()
            // Intervals alternate on and off lengths, so the two equal values make dashes and gaps
            // the same length.
            val pathEffectValue = PathEffect.dashPathEffect(
                intervals = floatArrayOf(
                    pathEffect1,
                    pathEffect2
                )
            )
            // With no topLeft or size given, the rectangle spans the whole draw area.
            scope.drawRoundRect(
                color = rectColor, //颜色
                cornerRadius = radiusValue, //圆角
                style = Stroke(
                    pathEffect = pathEffectValue,
                    width = widthValue,
                ),
            )
            // Content is drawn after the outline, so it paints over the stroke where they overlap.
            scope.drawContent()
        }
    }
}
