/*
 * Draws an animated donut chart onto a Compose DrawScope and, once progress reaches 1, labels the
 * slices with connector lines and name-plus-percent text. drawProgress lays out the ring and
 * paints one stroked arc per item, then calls drawIndicators. drawIndicators walks the items
 * clockwise to label the right half, then backwards to label the left half. Each side keeps the
 * bottom of its last label in a field so that the next label is pushed down instead of
 * overlapping, and a side stops labeling at the first label that cannot be placed.
 * drawIndicatorText shortens names with an ellipsis so that labels stay inside the canvas width.
 */
package com.ixterio.cometengine.ui.components.card.donutchart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import unnamed.DonutPercentItem
import unnamed.ProgressDrawer
import unnamed.ThemeColors
import unnamed.accentColors
import unnamed.centerBaselineOffset
import unnamed.colorSlot19

/**
 * The two indicator-bottom fields carry label layout between the indicator calls made within one
 * drawProgress call.
 */
class DonutChartDelegate(private val donutChartData: DonutChartData, private val colors: ThemeColors) : ProgressDrawer {

    /**
     * Holds the bottom y of the last label drawn on the right. drawRightIndicator reads it to
     * avoid overlap and writes it after drawing. drawProgress resets both fields to 0 at the start
     * of each frame, so the previous frame's labels never push the new ones down.
     */
    private var rightIndicatorBottom = 0f
    private var leftIndicatorBottom = 0f

    /**
     * All slices share this paint, so its color and stroke width are set again before each arc.
     */
    private val arcPaint = Paint().apply {
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    private val linePaint = Paint().apply {
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    /**
     * drawIndicators and drawIndicatorText set the text size to 10dp before any text is measured.
     */
    private val textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = colors.iconColor.toArgb()
    }

    private val defaultTextPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = colorSlot19.toArgb()
    }

    override fun drawProgress(drawScope: DrawScope, area: Size, progress: Float) {
        rightIndicatorBottom = 0f
        leftIndicatorBottom = 0f
        val size = area.width
        val radius = with(drawScope) { 144.dp.toPx() }
        val ringRadius = with(drawScope) { 88.dp.toPx() }
        val gapTop = with(drawScope) { 44.dp.toPx() }
        // Slices are separated by a half-degree gap. A single item gets no gap, so it closes into
        // a full ring.
        val dividerAngle = if (donutChartData.displayItems.size == 1) 0f else 1 / 2f
        // With radius 144dp and ringRadius 88dp the stroke is 28dp wide. It is drawn on a 116dp
        // circle, so it covers 88dp to 144dp in diameter, and the outer top edge sits at gapTop.
        val arcWidth = (radius - ringRadius) / 2f
        val left = (size - radius) / 2f + arcWidth / 2f
        val top = gapTop + arcWidth / 2f
        val diameter = radius - arcWidth
        val chartRadius = diameter / 2f
        val center = Offset(left + chartRadius, chartRadius + top)
        val canvas = drawScope.drawContext.canvas
        val items = donutChartData.displayItems
        // The gaps come out of the 360 degrees, and both terms scale with progress. For example, 4
        // items at progress 1 share 360 - 4*0.5 = 358 degrees by percent, and at progress 0.5 they
        // share 179.
        val sweepAngle = (360f * progress) - (items.size * dividerAngle * progress)

        // Once fully shown, a list ordered from large to small is drawn counter-clockwise from the top.
        if (progress == 1f && items.isNotEmpty() && items.first().percent > items.last().percent) {
            // Each arc ends one gap before the start of the arc drawn just before it. If the
            // percents add up to 1, the slices land at the same angles as in the clockwise branch,
            // and only the painting order changes.
            var angle = 270f
            var index = items.size - 1
            while (index >= 0) {
                val ringStart = angle
                val ringEnd = items[index].percent * sweepAngle
                val nextAngle = ringStart - (ringEnd + (dividerAngle * progress))
                val ringRect = Rect(left, top, left + diameter, top + diameter)
                // The color cycles through accentColors by item index. The indicators use the same
                // index formula, so each line matches its slice.
                arcPaint.color = accentColors[index % accentColors.size]
                arcPaint.strokeWidth = arcWidth
                canvas.drawArc(ringRect, nextAngle, ringEnd, false, arcPaint)
                angle = nextAngle
                index--
            }
        } else {
            // Android canvas angles grow clockwise, and 270 is the top of the ring.
            var angle = 270f
            for (index in items.indices) {
                val ringEnd = sweepAngle * items[index].percent
                val ringRect = Rect(left, top, left + diameter, top + diameter)
                arcPaint.color = accentColors[index % accentColors.size]
                arcPaint.strokeWidth = arcWidth
                canvas.drawArc(ringRect, angle, ringEnd, false, arcPaint)
                angle += ringEnd + (dividerAngle * progress)
            }
        }
        if (progress == 1f) {
            // radius is passed as outerRingWidth, so connector lines start 72dp from the center,
            // which is the ring's outer edge.
            drawScope.drawIndicators(items, center, sweepAngle, dividerAngle, radius)
        }
    }

    /**
     * For example, hypotenuse 84 and opposite 50 give sqrt(7056 - 2500) ≈ 67.5. Callers use this
     * to find the x on a circle at a given vertical offset from its center. An opposite side
     * longer than the hypotenuse gives NaN, so callers first reject offsets lower than the radius
     * below the center.
     */
    fun calculateLegLength(hypotenuse: Float, oppositeSide: Float): Float =
        sqrt((hypotenuse * hypotenuse) - (oppositeSide * oppositeSide))

    fun DrawScope.drawIndicators(sliceList: List<DonutPercentItem>, centerPoint: Offset, sliceAngleTotal: Float, dividerAngle: Float, outerRingWidth: Float) {
        textPaint.textSize = 10.dp.toPx()
        var accumulatedAngle = 270f
        for (index in sliceList.indices) {
            val item = sliceList[index]
            val sliceAngle = item.percent * sliceAngleTotal
            val midAngle = sliceAngle / 2 + accumulatedAngle
            // The right side takes midpoints from the top (270) clockwise to the bottom (450,
            // which is 90). The loop stops at the first slice past the bottom or at the first
            // label that cannot be placed.
            if (midAngle <= 450f) {
                val drawn = drawRightIndicator(centerPoint, midAngle % 360f, accentColors[index % accentColors.size], item, outerRingWidth)
                if (drawn) {
                    accumulatedAngle = sliceAngle + dividerAngle + accumulatedAngle
                } else {
                    break
                }
            } else {
                break
            }
        }
        // The left loop starts one gap before the top and walks from the last item backwards,
        // counter-clockwise, so its labels also go from top to bottom. A midAngle above 90 keeps
        // it on the left half.
        var startAngle = 270f - dividerAngle
        for (index in sliceList.size - 1 downTo 0) {
            val item = sliceList[index]
            val sliceAngle = item.percent * sliceAngleTotal
            val midAngle = startAngle - sliceAngle / 2
            if (midAngle > 90f) {
                val drawn = drawLeftIndicator(centerPoint, midAngle % 360f, accentColors[index % accentColors.size], item, outerRingWidth)
                if (drawn) {
                    startAngle = startAngle - (sliceAngle + dividerAngle)
                } else {
                    return
                }
            } else {
                return
            }
        }
    }

    fun DrawScope.drawConnectorLine(start: Offset, control: Offset, end: Offset, lineColor: Color) {
        val strokeWidth = 1.dp.toPx()
        val canvas = drawContext.canvas
        val path = Path().apply {
            moveTo(start.x, start.y)
            // The first control point equals start and the second is control, so the curve bends
            // through the elbow and ends at the label.
            cubicTo(start.x, start.y, control.x, control.y, end.x, end.y)
        }
        linePaint.color = lineColor
        linePaint.strokeWidth = strokeWidth
        canvas.drawPath(path, linePaint)
    }

    fun DrawScope.drawLeftIndicator(ringCenter: Offset, angle: Float, lineColor: Color, item: DonutPercentItem, outerRingWidth: Float): Boolean {
        val sliceLineRadius = 10.dp.toPx()
        val ringOuter = 168.dp.toPx()
        // The elbow circle has an 84dp radius, which is 12dp outside the ring's 72dp outer edge.
        val ringOuterRadius = ringOuter / 2f
        val ringInner = 14.dp.toPx()
        val gap = 0.5.dp.toPx()
        val canvas = drawContext.canvas
        val angleRad = angle * (Math.PI / 180)
        val textStart = textPaint.centerBaselineOffset()
        val ringPoint = Offset((ringCenter.x + cos(angleRad) * outerRingWidth / 2).toFloat(), (ringCenter.y + sin(angleRad) * outerRingWidth / 2).toFloat())
        val midPoint = Offset((ringCenter.x + (cos(angleRad) * ringOuterRadius)).toFloat(), (ringCenter.y + (sin(angleRad) * ringOuterRadius)).toFloat())
        val endPoint: Offset
        val bottomAnchor: Float
        // This is half the vertical space a label takes: 7dp in masked mode, otherwise the
        // centerBaselineOffset value plus 0.5dp.
        val textOffset = if (isMasked()) ringInner / 2f else textStart + gap
        // Move the label down when it would overlap the previous one on this side.
        if (midPoint.y - textOffset < leftIndicatorBottom) {
            // The pushed-down y leaves a full label height below the previous label. If that y is
            // lower than the elbow circle's bottom, nothing is drawn, and returning false ends the
            // left loop.
            bottomAnchor = leftIndicatorBottom + textOffset * 2
            if (bottomAnchor - ringCenter.y > ringOuterRadius) {
                return false
            }
            // The elbow slides along the elbow circle to the new y, on the left of center.
            endPoint = Offset(ringCenter.x - calculateLegLength(ringOuterRadius, bottomAnchor - ringCenter.y), bottomAnchor)
        } else {
            endPoint = midPoint
        }
        val labelPoint = Offset(endPoint.x - sliceLineRadius, endPoint.y)
        drawConnectorLine(ringPoint, endPoint, labelPoint, lineColor)
        // The text ends at labelPoint, so it fits when its width is at most labelPoint.x.
        drawIndicatorText(labelPoint, item, true) { requiredWidth ->
            requiredWidth <= labelPoint.x
        }
        this@DonutChartDelegate.leftIndicatorBottom = labelPoint.y + textStart
        return true
    }

    fun DrawScope.drawRightIndicator(ringCenter: Offset, angle: Float, lineColor: Color, item: DonutPercentItem, outerRingWidth: Float): Boolean {
        val sliceLineRadius = 10.dp.toPx()
        val ringPadding = 168.dp.toPx()
        val ringPaddingHalf = ringPadding / 2f
        val ringGap = 14.dp.toPx()
        val gap = 0.5.dp.toPx()
        val canvas = drawContext.canvas
        val angleRad = angle * (Math.PI / 180)
        val textStart = textPaint.centerBaselineOffset()
        val ringPoint = Offset(
            (ringCenter.x + cos(angleRad) * outerRingWidth / 2).toFloat(),
            (ringCenter.y + sin(angleRad) * outerRingWidth / 2).toFloat()
        )
        val ringOuterRadius = Offset(
            (ringCenter.x + (cos(angleRad) * ringPaddingHalf)).toFloat(),
            (ringCenter.y + (sin(angleRad) * ringPaddingHalf)).toFloat()
        )
        val availableBottom = if (isMasked()) ringGap / 2f else textStart + gap
        val endPoint: Offset
        // For an exactly vertical direction, at the ring's top or bottom, the elbow is used
        // without the overlap check.
        if (ringPoint.x == ringOuterRadius.x) {
            endPoint = ringOuterRadius
        } else {
            val bottomAnchor = ringOuterRadius.y
            // Move the label down when it would overlap the previous one on this side.
            if (bottomAnchor - availableBottom < rightIndicatorBottom) {
                val targetY = rightIndicatorBottom + availableBottom * 2
                if (targetY - ringCenter.y > ringPaddingHalf) {
                    return false
                }
                endPoint = Offset(ringCenter.x + calculateLegLength(ringPaddingHalf, targetY - ringCenter.y), targetY)
            } else {
                endPoint = ringOuterRadius
            }
        }
        val labelPoint = Offset(endPoint.x + sliceLineRadius, endPoint.y)
        drawConnectorLine(ringPoint, endPoint, labelPoint, lineColor)
        // Text starts at labelPoint, so it fits when it ends within the canvas width.
        drawIndicatorText(labelPoint, item, false) { requiredWidth ->
            requiredWidth + labelPoint.x <= size.width
        }
        this@DonutChartDelegate.rightIndicatorBottom = labelPoint.y + textStart
        return true
    }

    /**
     * In masked mode only the percent is drawn, without a room check. Otherwise the name and
     * percent are drawn, shortened when hasRoomFor rejects the width. Measured widths include the
     * 2dp gap, and leftAligned text ends one gap before the anchor.
     */
    fun DrawScope.drawIndicatorText(anchor: Offset, item: DonutPercentItem, leftAligned: Boolean, hasRoomFor: (Float) -> Boolean) {
        val textSize = 10.dp.toPx()
        val gap = 2.dp.toPx()
        val baseline = textPaint.centerBaselineOffset()
        val canvas = drawContext.canvas
        textPaint.textSize = textSize
        val label = { rawLabel: String -> formatLabel(rawLabel, item.percent) }
        val displayText: String
        if (isMasked()) {
            displayText = label("")
            val textWidth = textPaint.measureText(displayText)
            val y = anchor.y + baseline
            val x = if (leftAligned) anchor.x - textWidth - gap else anchor.x + gap
            canvas.nativeCanvas.drawText(displayText, x, y, textPaint)
        } else {
            val candidate = label(item.itemName)
            val availableWidth = textPaint.measureText(candidate) + gap
            var selectedLabel: String
            if (hasRoomFor(availableWidth)) {
                selectedLabel = candidate
            } else {
                // Shorten the name with an ellipsis until the label fits.
                var truncatedLabel = candidate
                var prefixLength = 1
                // The prefix grows one character at a time until its label no longer fits. Then
                // that prefix, with 0, 1, … characters dropped, is tried with "..." until one
                // fits. For example, if "Gro 25.00%" fits but "Groc 25.00%" does not, the tries
                // run "Groc... 25.00%", then "Gro... 25.00%". If even "... 25.00%" does not fit,
                // that last try is drawn anyway.
                outer@ while (prefixLength <= item.itemName.length) {
                    val prefix = item.itemName.substring(0, prefixLength)
                    val prefixCandidate = label(prefix)
                    val prefixWidth = textPaint.measureText(prefixCandidate) + gap
                    if (!hasRoomFor(prefixWidth)) {
                        for (suffixLength in 0..prefixLength) {
                            val truncatedPrefix = item.itemName.substring(0, prefixLength - suffixLength)
                            truncatedLabel = label("$truncatedPrefix...")
                            val truncatedWidth = textPaint.measureText(truncatedLabel) + gap
                            if (hasRoomFor(truncatedWidth)) {
                                break@outer
                            }
                        }
                    }
                    prefixLength++
                }
                // If itemName is empty, the loop never runs and the unshortened candidate is
                // drawn.
                selectedLabel = truncatedLabel
            }
            displayText = selectedLabel
            val textWidth = textPaint.measureText(displayText)
            val x = if (leftAligned) anchor.x - textWidth - gap else anchor.x + gap
            val y = anchor.y + baseline
            canvas.nativeCanvas.drawText(displayText, x, y, textPaint)
        }
    }

    private fun formatLabel(label: String, percent: Float): String {
        // In hide-money mode the percent becomes "****", but only outside masked mode, so masked
        // labels always show the percent.
        return if (donutChartData.isHideMoney && !isMasked()) {
            "$label ****"
        } else {
            "$label ${String.format("%.2f", percent * 100)}%"
        }
    }

    /**
     * Masked mode applies when any of the three mode flags is set. It changes label spacing and
     * text, and it overrides hiding money.
     */
    fun isMasked(): Boolean =
        donutChartData.isEmptyMode || donutChartData.isUnlabeledMode || donutChartData.isZeroTotalMode

    companion object
}
