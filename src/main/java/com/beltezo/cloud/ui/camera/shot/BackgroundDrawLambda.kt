/*
 * Paints a dark grey circle of 20 dp radius, centred in the draw scope.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal val backgroundDraw: DrawScope.() -> Unit = {
    drawCircle(
        color = Color(0xFF262626),
        radius = 20.dp.toPx()
    )
}
