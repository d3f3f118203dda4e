/*
 * Draws a shutter icon from three concentric circles, each painted over the last: a 2 dp white
 * rim, a 3 dp black gap, then a white disc.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal val canvasIconDraw: DrawScope.() -> Unit = {
    // 绘制白色大圆
    drawCircle(
        color = Color.White
    )
    // 绘制黑色大圆
    drawCircle(
        color = Color.Black,
        radius = size.minDimension / 2 - 2.dp.toPx()
    )
    // 绘制白色小圆
    drawCircle(
        color = Color.White,
        radius = size.minDimension / 2 - 5.dp.toPx()
    )
}
