/*
 * Draws the horizontal grid lines and tick labels of a column chart's y-axis from a fixed list of
 * tick values, and gives the y position of the zero line. Rows run from topPadding towards height,
 * evenly spaced, with one extra unitOffset added per row after the second. drawYAxis and
 * zeroOffset compute the same row positions, so bars placed from zeroOffset line up with the drawn
 * lines. The single text paint is reconfigured at the start of each drawYAxis call.
 */
package com.ixterio.cometengine.ui.components.card.columnchart

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.AxisScaleHelper
import unnamed.ThemeColors
import unnamed.isNearlyEqual

class FixedYAxisMap(
    private val yDatas: List<Double>,
    private val height: Float,
    private val width: Float,   // 画布宽度
    private val topPadding: Float,
    /**
     * 左侧文本area的宽度
     */
    private val leftTextAreaWidth: Float,
    private val isAllZeroData: Boolean,
) {
    companion object {
        val tickSpacing = 8.dp
        val minSpacing = 0.dp

        /** The fixed part of the axis width, the spacings without the tick text. */
        fun defaultWidth(): Dp = tickSpacing + minSpacing
    }

    private val unitOffset = 1f
    /**
     * The step is finite only with two or more values. For example, with height 200, topPadding 20
     * and five values, yStep is (200 - 20 - 5) / 4 = 43.75, and rows fall at 20, 63.75, 108.5,
     * 153.25 and 198.
     */
    private val yStep = (height - topPadding - unitOffset * (yDatas.size)) / (yDatas.size - 1)

    private val dashEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f), 0f)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun drawYAxis(drawScope: DrawScope, colors: ThemeColors, isPercent: Boolean) {
        with(drawScope) {
            val textOffset = 1.5.dp.toPx()
            textPaint.textSize = 10.dp.toPx()
            textPaint.color = colors.getLinkColor().toArgb()
            val canvas = drawContext.canvas
            yDatas.forEachIndexed { index, yData ->
                val yValue = if (index == 0) {
                    topPadding + yStep * index
                } else {
                    topPadding + yStep * index + unitOffset * (index - 1)
                }
                // A tick nearly equal to zero gets a solid line, and every other tick is dashed.
                if (yData.isNearlyEqual(0.0)) {
                    drawLine(
                        color = colors.getSelectedTabColor(), // 线的颜色
                        start = Offset(leftTextAreaWidth, yValue), // X轴起点
                        end = Offset(width, yValue), // X轴终点
                        strokeWidth = 1f, // 线宽
                    )
                } else {
                    drawLine(
                        color = colors.getSelectedTabColor(), // 线的颜色
                        start = Offset(leftTextAreaWidth, yValue), // X轴起点
                        end = Offset(width, yValue), // X轴终点
                        strokeWidth = 1f, // 线宽
                        pathEffect = dashEffect
                    )
                }
                val tipText = AxisScaleHelper.formatValue(isPercent, yData)
                val textY = yValue - textOffset
                val textW = textPaint.measureText(tipText)
                // For all-zero data only the zero tick gets a label, though every line is still
                // drawn; returning from the lambda skips just this tick. Labels end at
                // leftTextAreaWidth, are clamped to x = 0, and sit 1.5dp above their line.
                if (isAllZeroData && !yData.isNearlyEqual(0.0)) {
                    return@forEachIndexed
                } else {
                    canvas.nativeCanvas.drawText(
                        tipText,
                        (leftTextAreaWidth - textW).coerceAtLeast(0f),
                        textY,
                        textPaint
                    )
                }
            }
        }
    }

    /**
     * Computed once, on first use: the y of the last zero row plus unitOffset, which is 109.5 in
     * the example above if zero is the third value. With no zero row, the zero line goes to
     * topPadding when the last value is negative, and otherwise to height.
     */
    val zeroOffset by lazy {
        var offset = 0f
        yDatas.forEachIndexed { index, current ->
            val columnCurrentY = if (index == 0) {
                topPadding + yStep * index
            } else {
                topPadding + yStep * index + unitOffset * (index - 1)
            }
            if (current.isNearlyEqual(0.0)) {
                offset = columnCurrentY + unitOffset
            }
        }
        if (offset == 0f) {
            if (yDatas.isNotEmpty() && yDatas.last() < 0) topPadding else height
        } else {
            offset
        }
    }
}
