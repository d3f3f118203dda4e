/*
 * Draws a line chart with up to two series onto a Compose DrawScope, along with dashed horizontal
 * grid lines, y-axis value labels, thinned x-axis titles and a drag indicator made of a vertical
 * line, a tooltip box, a highlighted bottom title and per-series dots. The composable init() turns
 * dp sizes into pixels and sets up the shared Paint objects, and every draw method reads the
 * layout fields it fills in, so init() must run first. Points sit at evenly spaced x positions,
 * and values are mapped linearly onto the plot band that starts below topPadding plus
 * xAxisAreaHeight. drawIndicator returns the node index it highlighted, and the caller passes that
 * index back on the next frame as lastIndicatorBoxPosition to keep the selection stable while
 * dragging.
 */
package com.ixterio.cometengine.ui.components.card.linechart

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.ixterio.cometengine.R
import unnamed.AppLogger
import unnamed.AxisScaleHelper
import unnamed.ThemeColors
import unnamed.TrendNodeSummary
import unnamed.centerBaselineOffset
import unnamed.lineHeight
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Holds the pixel layout for one chart of a fixed size and one data summary, and draws its layers
 * on request; the caller chooses the layer order by choosing which draw methods to call.
 */
internal class LineChartDelegate(
    val context: Context,
    val lineChartData: TrendNodeSummary,
    size: Size,
    val colors: ThemeColors
) {
    /**
     * Captured once when the object is built, so a change in size needs a new delegate, and init()
     * must run again so plotWidth, plotHeight and the steps are recomputed.
     */
    val width: Float = size.width
    val height: Float = size.height


    /**
     * Fill for the halo circle behind the merged dot when both series meet at the same y; init()
     * gives it a soft shadow.
     */
    val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val axisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val bottomTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val indicatorHeaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fill for the halo behind each separate series dot; drawIndicatorCircle resets its shadow
     * colour on every use, so it carries the colour of the series drawn last.
     */
    val indicatorBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fill for the rounded box behind the highlighted bottom title, with a shadow layer set in
     * init().
     */
    val indicatorShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Compose Paint, not an android.graphics Paint, because the tooltip box and its pointer are
     * drawn through the Compose Canvas.
     */
    val indicatorBackgroundPaint = androidx.compose.ui.graphics.Paint().apply { isAntiAlias = true }

    @Composable
    fun init() {
        val density = LocalDensity.current

        // Text paints
        val fontSize = with(density) { 10.dp.toPx() }
        axisTextPaint.textSize = fontSize
        axisTextPaint.color = axisLabelColor.toArgb()
        bottomTextPaint.textSize = fontSize
        bottomTextPaint.color = bottomIndicatorTextColor.toArgb()
        // Typeface.create(family, weight, italic) only exists from API 28, so older devices fall
        // back to the plain bold face.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bottomTextPaint.typeface = Typeface.create(
                Typeface.DEFAULT_BOLD,
                500,
                false
            )
        } else {
            bottomTextPaint.typeface = Typeface.DEFAULT_BOLD
        }
        indicatorHeaderPaint.textSize = fontSize
        indicatorHeaderPaint.color = indicatorHeaderTextColor.toArgb()
        indicatorBoxPaint.color = indicatorBackgroundColor.toArgb()
        indicatorShadowPaint.color = indicatorShadowColor.toArgb()
        // Blur radius 15 px pushed 4 px downward, in raw pixels and not dp, so the shadow looks
        // smaller on denser screens.
        indicatorShadowPaint.setShadowLayer(
            15f,
            0f,
            4f,
            indicatorBottomShadowColor.toArgb()
        )

        circlePaint.color = indicatorBackgroundColor.toArgb()
        circlePaint.setShadowLayer(
            12f,
            0f,
            6f,
            indicatorCenterShadowColor.toArgb()
        )


        valuePaint.color = Color.White.toArgb()
        valuePaint.textSize = with(density) { 12.dp.toPx() }
        // If the bundled number font fails to load, runCatching catches the exception and the
        // value text uses the default typeface.
        valuePaint.typeface = runCatching {
            ResourcesCompat.getFont(context, R.font.sui_number_medium)
        }.getOrDefault(Typeface.DEFAULT)

        titlePaint.color = indicatorTitleTextColor.toArgb()
        titlePaint.textSize = fontSize

        indicatorBackgroundPaint.color = Color.Black.copy(alpha = 0.7f)

        // Layout spacing values
        labelGap = with(density) { 8.dp.toPx() }
        labelTextGap = with(density) { 4.dp.toPx() }
        // Reserves enough width for a label as wide as the sample string plus both gaps;
        // drawYCoordinate right-aligns labels inside this width.
        leftAreaWidth =
            axisTextPaint.measureText("-9999") + labelGap + labelTextGap

        // With both series the tooltip has two rows, so the chart reserves 48dp at the top instead
        // of 32dp.
        topPadding =
            with(density) { (if (lineChartData.hasBothLabels()) 48 else 32).dp.toPx() }
        bottomPadding = with(density) { 30.dp.toPx() }
        rightPadding = with(density) { 16.dp.toPx() }
        xAxisPadding = with(density) { 12.dp.toPx() }
        chartInnerPadding = with(density) { 8.dp.toPx() }
        chartTopOffset = with(density) { 6.dp.toPx() }
        // 指示线宽度
        yGridSpacing = with(density) { 2.dp.toPx() }
        // 指示圆点阴影半径
        plotLeftOffset = with(density) { 8.dp.toPx() }
        // 指示圆点半径
        yLabelRightMargin = with(density) { 4.dp.toPx() }

        // 重合圆点内圈半径
        trendLinePadding = with(density) { 3.dp.toPx() }
        // 重合圆点白色描边宽度
        trendLineStrokeWidth = with(density) { 0.5.dp.toPx() }
        // 重合圆点外圈半径
        dataTopInset = with(density) { 5.5.dp.toPx() }
        indicatorHorizontalPadding = with(density) { 3.dp.toPx() }
        indicatorBoxPadding = with(density) { 1.dp.toPx() }
        indicatorCornerRadius = with(density) { 4.dp.toPx() }
        indicatorTextSpacing = with(density) { 3.dp.toPx() }
        indicatorLineSpacing = with(density) { 2.dp.toPx() }
        indicatorRowSpacing = with(density) { 5.dp.toPx() }
        indicatorInnerPadding = with(density) { 8.dp.toPx() }
        indicatorBottomPadding = with(density) { 2.dp.toPx() }
        indicatorSidePadding = with(density) { 4.dp.toPx() }
        indicatorHeightExtra = with(density) { 26.dp.toPx() }
        indicatorBoxRadius = with(density) { 6.dp.toPx() }
        triangleSize = with(density) { 8.dp.toPx() }
        indicatorEdgePadding = with(density) { 4.dp.toPx() }
        xAxisAreaHeight = with(density) { 21.dp.toPx() }
        xLabelTopSpacing = with(density) { 4.dp.toPx() }
        yLabelSpacing = with(density) { 2.dp.toPx() }
        xLabelGap = with(density) { 3.dp.toPx() }


        // At density 1 with width 360, leftAreaWidth 40, rightPadding 16 and xAxisPadding 12,
        // plotWidth is 292; with height 300, plotHeight is 300 - 30 - 32 - 21 = 217, and the plot
        // spans y 53 to 270.
        plotWidth = width - leftAreaWidth - rightPadding - xAxisPadding
        plotHeight = height - bottomPadding - topPadding - xAxisAreaHeight
        // Points are spread so that index 0 sits at the plot's left edge and the last index lands
        // exactly at width - rightPadding; with 5 nodes and plotWidth 292, xStep is 73.
        xStep = plotWidth / (lineChartData.getSize() - 1)
        yStep = plotHeight / (lineChartData.getLevelCount() - 1)

        pointGap = with(density) { 3.dp.toPx() }
    }

    /**
     * Runs the block once with the given scope and adds nothing else, so every draw goes straight
     * to that scope's canvas.
     */
    private fun startDraw(scope: DrawScope, block: (DrawScope) -> Unit) {
        return block(scope)
    }


    /**
     * Used as the radius of the legend dots in the tooltip, so the dot's diameter is twice this
     * value.
     */
    private var indicatorTextSpacing: Float = 0f
    private var leftAreaWidth: Float = 0f

    /**
     * These getters read the theme colours on each access, but init() copies them into the Paints
     * once, so a theme change only takes effect on the next init().
     */
    private val axisLabelColor: Color
        get() = colors.getLinkColor()
    private val bottomIndicatorTextColor: Color
        get() = colors.getAccentColor()
    private val indicatorHeaderTextColor: Color
        get() = colors.getErrorColor()
    private val indicatorShadowColor: Color
        get() = colors.getTextColor()
    private val indicatorCenterShadowColor: Color
        @Composable get() = if (isSystemInDarkTheme()) {
            Color(0x20FFFFFF)
        } else {
            Color(0x30000000)
        }

    private val indicatorBottomShadowColor: Color
        @Composable get() = if (isSystemInDarkTheme()) {
            Color(0x14FFFFFF)
        } else {
            Color(0x14000000)
        }
    private val indicatorBackgroundColor: Color
        get() = colors.getTextColor()
            .copy(
                alpha = 0.9f
            )

    private val indicatorTitleTextColor: Color
        get() = Color.White
            .copy(
                alpha = 0.8f
            )
    /**
     * Every field below stays 0 until init() sets it; drawing before init() collapses the layout.
     */
    private var labelGap: Float = 0f
    private var labelTextGap: Float = 0f
    private var topPadding: Float = 0f
    private var bottomPadding: Float = 0f
    private var chartInnerPadding: Float = 0f
    private var rightPadding: Float = 0f
    private var xAxisPadding: Float = 0f
    private var chartTopOffset: Float = 0f
    private var yGridSpacing: Float = 0f

    private var plotLeftOffset: Float = 0f

    private var yLabelRightMargin: Float = 0f
    private var trendLinePadding: Float = 0f
    private var trendLineStrokeWidth: Float = 0f
    private var dataTopInset: Float = 0f
    private var indicatorHorizontalPadding: Float = 0f
    private var indicatorBoxPadding: Float = 0f
    private var indicatorCornerRadius: Float = 0f
    private var indicatorRowSpacing: Float = 0f
    private var indicatorInnerPadding: Float = 0f
    private var indicatorLineSpacing: Float = 0f
    private var indicatorBottomPadding: Float = 0f
    private var indicatorSidePadding: Float = 0f
    private var indicatorHeightExtra: Float = 0f
    private var indicatorBoxRadius: Float = 0f
    private var triangleSize: Float = 0f
    private var indicatorEdgePadding: Float = 0f
    private var xAxisAreaHeight: Float = 0f
    private var xLabelTopSpacing: Float = 0f
    private var yLabelSpacing: Float = 0f
    private var xLabelGap: Float = 0f
    private var plotWidth: Float = 0f
    private var plotHeight: Float = 0f
    private var xStep: Float = 0f
    private var yStep: Float = 0f
    private var pointGap: Float = 0f

    /**
     * Left and top are the plot's starting coordinates, while right and bottom hold the
     * rightPadding and bottomPadding values as they are.
     */
    fun getChartRect(): RectF {
        return RectF(
            leftAreaWidth + xAxisPadding,
            topPadding + chartTopOffset,
            rightPadding,
            bottomPadding
        )
    }

    /**
     * The horizontal range runs from the first point's x to the last point's x, since width -
     * rightPadding equals xForIndex(size - 1); vertically only a lower bound below topPadding is
     * checked.
     */
    fun isInsideChart(position: Offset): Boolean {
        val left = leftAreaWidth + xAxisPadding
        val right = width - rightPadding
        return position.x in left..right && position.y > topPadding
    }

    /**
     * With leftAreaWidth 40, xAxisPadding 12 and xStep 73, index 2 maps to 40 + 12 + 146 = 198.
     */
    fun xForIndex(xAxisIndex: Int): Float = leftAreaWidth + xAxisPadding + xAxisIndex * xStep

    // 吸附 X 到当前点

    fun snapToXStep(drillDownPoint: Float): Float {
        // Rounds the touch x to the nearest point: with left offset 52 and xStep 30, an input of
        // 100 gives relative 48, 48 / 30 = 1.6 rounds to 2, and the result is 60 + 52 = 112.
        val relative = drillDownPoint - leftAreaWidth - xAxisPadding
        val interval = (relative / xStep).roundToInt().toFloat()
        return interval * xStep + leftAreaWidth + xAxisPadding
    }

    /**
     * Draws one dashed horizontal line per level across the full width from leftAreaWidth, with a
     * value label for each line when data exists.
     */
    fun drawYCoordinate(drawScope: DrawScope) {
        startDraw(drawScope) {
            val nativeCanvas = it.drawContext.canvas.nativeCanvas
            for (level in 0 until lineChartData.getLevelCount()) {
                // Level 0 is the top of the plot band; with topPadding 32, xAxisAreaHeight 21 and
                // yStep 54.25, level 2 sits at y 161.5.
                val y = topPadding + xAxisAreaHeight + yStep * level
                it.drawLine(
                    color = gridColor,
                    start = Offset(leftAreaWidth, y),
                    end = Offset(width, y),
                    strokeWidth = 1f,
                    pathEffect = dashEffect
                )
                if (!lineChartData.isEmpty()) {
                    // Each level's label is getMin() minus getHalfSpan() times the level,
                    // formatted by AxisScaleHelper, which is told whether money values are hidden.
                    val label = AxisScaleHelper.formatValue(
                        lineChartData.isMoneyHidden(),
                        lineChartData.getMin() - lineChartData.getHalfSpan() * level
                    )
                    val baseline = axisTextPaint.centerBaselineOffset()
                    val labelWidth = axisTextPaint.measureText(label)
                    // Right-aligns the label labelTextGap to the left of the plot area and clamps
                    // it to 0 so a wide label is cut off at the right instead of starting
                    // off-screen.
                    val labelX = (leftAreaWidth - labelTextGap - labelWidth).coerceAtLeast(0f)
                    // When getMax() equals getMin(), only the line at level 1 gets a label;
                    // otherwise every line gets its own label.
                    if (lineChartData.getMax() == lineChartData.getMin()) {
                        if (level == 1) {
                            nativeCanvas.drawText(label, labelX, y + baseline / 2, axisTextPaint)
                        }
                    } else nativeCanvas.drawText(label, labelX, y + baseline / 2, axisTextPaint)
                }
            }
        }
    }

    /**
     * Returns early for empty or single-node data, so the x axis only appears when there are at
     * least two spaced points.
     */
    fun drawXCoordinate(drawScope: DrawScope) {
        if (lineChartData.isEmpty() || lineChartData.isSingle()) return
        startDraw(drawScope) {
            val nativeCanvas = it.drawContext.canvas.nativeCanvas
            // Thins the labels as the node count grows: 8 to 12 nodes show every 2nd title, 13 to
            // 27 every 3rd, and more than 27 every 4th, always counting from index 0.
            val groupSize = when {
                lineChartData.getSize() > 27 -> 4
                lineChartData.getSize() > 12 -> 3
                lineChartData.getSize() > 7 -> 2
                else -> 1
            }
            for (i in 0 until lineChartData.getSize()) {
                if (i >= lineChartData.getSize()) {
                    AppLogger.w(
                        "LineChat",
                        "Invoke line chart data error, nodeSize: ${lineChartData.getSize()}, count: ${lineChartData.getSize()}, index: $i"
                    )
                    break
                }
                if (i % groupSize == 0) {
                    val x = xForIndex(i)
                    val title = lineChartData.getNodeTitle(i)
                    val textWidth = axisTextPaint.measureText(title)
                    // The last title is centered on its point only if half its width fits inside
                    // rightPadding; otherwise its right edge is placed at x + rightPadding so it
                    // ends at the view's right edge.
                    val drawX = when (i) {
                        lineChartData.getSize() - 1 -> {
                            if (rightPadding > textWidth / 2) x - textWidth / 2 else x + rightPadding - textWidth
                        }

                        else -> x - textWidth / 2
                    }
                    // Sets the baseline so the text's descent and leading end chartInnerPadding
                    // above the view's bottom; drawBottomIndicatorText uses the same formula so
                    // the highlighted title covers this one.
                    val y = height - chartInnerPadding - axisTextPaint.fontMetrics.let {
                        it.descent + it.leading
                    }
                    nativeCanvas.drawText(title, drawX, y, axisTextPaint)
                }
            }
        }
    }

    /**
     * Builds one polyline per series through every node, then strokes only the series whose label
     * flag is set.
     */
    fun drawTrendLine(drawScope: DrawScope) {
        if (lineChartData.isEmpty()) return
        startDraw(
            scope = drawScope
        ) {
            val pathSecond = Path()
            val pathFirst = Path()
            for (index in 0 until lineChartData.getSize()) {
                val x = xForIndex(index)
                val yFirst = mapValueToCoordinate(
                    topPadding + xAxisAreaHeight,
                    topPadding + xAxisAreaHeight + plotHeight,
                    lineChartData.getPrimaryValue(index)
                )
                val ySecond = mapValueToCoordinate(
                    topPadding + xAxisAreaHeight,
                    topPadding + xAxisAreaHeight + plotHeight,
                    lineChartData.getSecondaryValue(index)
                )
                // The first node starts each path and every later node adds a straight segment;
                // the corner path effect then rounds the joints.
                if (index == 0) {
                    pathFirst.moveTo(x, yFirst)
                    pathSecond.moveTo(x, ySecond)
                } else {
                    pathFirst.lineTo(x, yFirst)
                    pathSecond.lineTo(x, ySecond)
                }
            }
            // The second series is stroked first so the first series is drawn on top where the
            // lines cross.
            if (lineChartData.hasSecondLabel()) {
                it.drawPath(
                    path = pathSecond,
                    color = lineChartData.getColor(false),
                    style = Stroke(
                        width = xLabelGap,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(xLabelGap / 2)
                    )
                )
            }
            if (lineChartData.hasFirstLabel()) {
                it.drawPath(
                    path = pathFirst,
                    color = lineChartData.getColor(true),
                    style = Stroke(
                        width = xLabelGap,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(xLabelGap / 2)
                    )
                )
            }
        }
    }


    /**
     * Maps a value linearly so that getMax() lands on the second argument and getMin() lands on
     * the first. For example, with first argument 100, second 300, getMax() 0, getMin() 10 and
     * value 5, the result is 300 - 0.5 * 200 = 200. When getMin() equals getMax() the formula
     * would divide by zero, so the point is placed midway between the two arguments instead.
     */
    private fun mapValueToCoordinate(max: Float, min: Float, value: Double): Float {
        return if (lineChartData.getMin() == lineChartData.getMax()) {
            // 最大值与最小值相同时居中显示
            max + (min - max) / 2 * 1
        } else {
            (min - (value - lineChartData.getMax()) / (lineChartData.getMin() - lineChartData.getMax()) * (min - max)).toFloat()
        }
    }

    /**
     * Draws the vertical indicator at curX, or at the horizontal center for single-node data, and
     * draws the bottom title, the tooltip and the dots for the node it resolves to; the return
     * value is that node's index, or 0 when nothing is resolved.
     */
    fun drawIndicator(
        drawScope: DrawScope,
        curX: Float,
        desX: Float,
        dragging: Boolean,
        lastIndicatorBoxPosition: Int
    ): Int {
        // With no data nothing is drawn and index 0 is returned.
        if (lineChartData.isEmpty()) return 0
        var xAxisIndex = 0
        startDraw(
            scope = drawScope,
            block = {
                it.drawContext.canvas
                val drawIndicatorContent: (Int, Float) -> Unit = { index: Int, x: Float ->
                    val yFirst = mapValueToCoordinate(
                        topPadding + xAxisAreaHeight,
                        topPadding + xAxisAreaHeight + plotHeight,
                        lineChartData.getPrimaryValue(index)
                    )
                    val ySecond = mapValueToCoordinate(
                        topPadding + xAxisAreaHeight,
                        topPadding + xAxisAreaHeight + plotHeight,
                        lineChartData.getSecondaryValue(index)
                    )

                    drawBottomIndicatorText(
                        drawScope = drawScope,
                        index = index,
                        x = x
                    )
                    drawTopIndicatorBox(
                        drawScope = drawScope,
                        index = index,
                        x = x
                    )
                    drawIndicatorCircle(
                        drawScope = drawScope,
                        x = x,
                        y1 = yFirst,
                        y2 = ySecond
                    )
                }
                val indicatorX = if (lineChartData.isSingle()) width / 2 else curX
                if (indicatorX < leftAreaWidth + xAxisPadding) {
                    // An indicator left of the first point is only logged, with no line or content
                    // drawn, and the method returns index 0.
                    AppLogger.d(
                        "LineChat",
                        "nodeSize: ${lineChartData.getSize()}, count: ${lineChartData.getSize()}, x: $indicatorX,leftAreaWidth: ${leftAreaWidth + xAxisPadding}"
                    )
                } else {
                    // The indicator line runs from just below the top padding down to the bottom
                    // padding, so it passes through the tooltip's pointer area as well as the
                    // plot.
                    it.drawLine(
                        color = indicatorLineColor,
                        start = Offset(indicatorX, topPadding + chartTopOffset),
                        end = Offset(indicatorX, height - bottomPadding),
                        strokeWidth = yGridSpacing,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(yGridSpacing / 2)
                    )
                    when {
                        lineChartData.isSingle() -> {
                            xAxisIndex = 0
                            drawIndicatorContent(0, indicatorX)
                        }
                        // While dragging, the index only changes once the touch is more than 0.8
                        // of a step from the last index's x. With xStep 30 and last index 2
                        // (relative x 60), a relative x of 80 is 20 away and keeps 2, while 90 is
                        // 30 away and rounds to 3. Content is drawn at the snapped point, not at
                        // the raw touch x.
                        dragging -> {
                            val relative = indicatorX - leftAreaWidth - xAxisPadding
                            val position = relative / xStep
                            xAxisIndex = if (abs(lastIndicatorBoxPosition * xStep - relative) > xStep * 0.8) {
                                position.roundToInt()
                            } else {
                                lastIndicatorBoxPosition
                            }
                            drawIndicatorContent(xAxisIndex, leftAreaWidth + xAxisPadding + xStep * xAxisIndex)
                        }

                        // When not dragging, content is drawn only once curX has reached desX;
                        // while the two still differ, only the line is drawn and index 0 is
                        // returned.
                        desX == curX -> {
                            xAxisIndex =
                                ((indicatorX - leftAreaWidth - xAxisPadding) / xStep).roundToInt()
                            drawIndicatorContent(xAxisIndex, leftAreaWidth + xAxisPadding + xStep * xAxisIndex)
                        }
                    }
                }
            }
        )
        return xAxisIndex
    }

    /**
     * Draws the selected node's title in the bold accent paint over a shadowed rounded box, at the
     * same baseline as the x-axis titles.
     */
    fun drawBottomIndicatorText(drawScope: DrawScope, index: Int, x: Float) {
        val text = lineChartData.getNodeTitle(index)
        val textWidth = bottomTextPaint.measureText(text)
        val textHeight = bottomTextPaint.lineHeight()
        val textLeftX = when (index) {
            // 处理最后一个节点，避免文本超出右侧边界
            lineChartData.getSize() - 1 -> {
                // For the last node the text is centered only if half its width plus the box
                // padding fits within rightPadding; otherwise it is pulled left so the box ends at
                // x + rightPadding.
                if (rightPadding > textWidth / 2 + indicatorHorizontalPadding) x - textWidth / 2
                else x + rightPadding - textWidth - indicatorHorizontalPadding
            }

            else -> x - textWidth / 2
        }
        val textBottomY = height - chartInnerPadding - bottomTextPaint.fontMetrics.let {
            it.descent + it.leading
        }
        // The box extends indicatorHorizontalPadding beyond the text on each side and
        // indicatorBoxPadding below the text's bottom.
        val boxLeftX = textLeftX - indicatorHorizontalPadding
        val boxBottomY = height - chartInnerPadding + indicatorBoxPadding
        val boxHeight = textHeight + indicatorBoxPadding * 2
        startDraw(drawScope) {
            val nativeCanvas = it.drawContext.canvas.nativeCanvas
            // The right edge is the box's left edge plus the text width plus padding on both
            // sides.
            nativeCanvas.drawRoundRect(
                boxLeftX,
                boxBottomY - boxHeight,
                indicatorHorizontalPadding * 2 + (textWidth + boxLeftX),
                boxBottomY,
                indicatorCornerRadius,
                indicatorCornerRadius,
                indicatorShadowPaint
            )
            nativeCanvas.drawText(text, textLeftX, textBottomY, bottomTextPaint)
        }
    }

    /**
     * Draws the highlight dots at x for each visible series: one layered dot when both series
     * share the same y, or separate haloed dots otherwise.
     */
    fun drawIndicatorCircle(drawScope: DrawScope, x: Float, y1: Float, y2: Float) {

        startDraw(drawScope) {
            val nativeCanvas = it.drawContext.canvas.nativeCanvas
            // The exact float comparison means values that differ only slightly still get two
            // separate overlapping dots.
            if (y1 == y2 && lineChartData.hasBothLabels()) {
                val colorFirst = lineChartData.getColor(true)
                val colorSecond = lineChartData.getColor(false)
                nativeCanvas.drawCircle(x, y1, plotLeftOffset, circlePaint)

                // The circles are drawn from largest to smallest, each covering the middle of the
                // previous one. With radii of 5.5dp, 3.5dp and 3dp, this leaves a 2dp ring of the
                // second colour, a 0.5dp white ring and a first-colour center.
                it.drawCircle(
                    color = colorSecond,
                    radius = dataTopInset,
                    center = Offset(x, y1),
                )
                it.drawCircle(
                    color = Color.White,
                    radius = trendLinePadding + trendLineStrokeWidth,
                    center = Offset(x, y1),
                )

                it.drawCircle(
                    color = colorFirst,
                    radius = trendLinePadding,
                    center = Offset(x, y1),
                )
            } else {
                // The second series is drawn before the first, so the first series' dot covers it
                // where they overlap.
                if (lineChartData.hasSecondLabel()) {
                    val color = lineChartData.getColor(false)
                    // This changes the shared Paint on every call, tinting the halo's shadow with
                    // the series colour at 30% alpha.
                    indicatorBoxPaint.setShadowLayer(
                        12f,
                        0f,
                        6f,
                        color.copy(alpha = 0.3f).toArgb()
                    )
                    nativeCanvas.drawCircle(x, y2, plotLeftOffset, indicatorBoxPaint)
                    it.drawCircle(
                        color = color,
                        radius = yLabelRightMargin,
                        center = Offset(x, y2)
                    )
                }
                if (lineChartData.hasFirstLabel()) {
                    val color = lineChartData.getColor(true)
                    indicatorBoxPaint.setShadowLayer(
                        12f,
                        0f,
                        6f,
                        color.copy(alpha = 0.3f).toArgb()
                    )
                    nativeCanvas.drawCircle(x, y1, plotLeftOffset, indicatorBoxPaint)
                    it.drawCircle(
                        color = color,
                        radius = yLabelRightMargin,
                        center = Offset(x, y1)
                    )
                }
            }

        }
    }

    /**
     * Draws the tooltip above the plot: a rounded box with a downward pointer at x, plus one row
     * of coloured dot, title and value per visible series.
     */
    fun drawTopIndicatorBox(drawScope: DrawScope, index: Int, x: Float) {

        // The box's bottom edge sits indicatorHeightExtra above the top of the plot band.
        val boxBottomY = topPadding + xAxisAreaHeight - indicatorHeightExtra
        val valueHeight = valuePaint.lineHeight()
        val titleHeight = titlePaint.lineHeight()
        val textLineMaxHeight = valueHeight.coerceAtLeast(titleHeight)

        // The descent plus the leading is the distance from a line's bottom up to its baseline;
        // the text positions below subtract it to turn line boxes into baselines.
        val titleLeading = titlePaint.fontMetrics.let { it.leading + it.descent }
        val valueLeading = valuePaint.fontMetrics.let { it.leading + it.descent }

        // A downward triangle whose base lies on the box's bottom edge and whose tip is
        // triangleSize / 2 below it, at x.
        val trianglePath = Path().apply {
            moveTo(x - triangleSize / 2, boxBottomY)
            lineTo(x, boxBottomY + triangleSize / 2)
            lineTo(x + triangleSize / 2, boxBottomY)
            close()
        }
        if (lineChartData.hasBothLabels()) {

            val indicator1ValueText = lineChartData.getFormattedSecond(index)
            val indicator2ValueText = lineChartData.getFormattedFourth(index)
            val indicator1TitleText = lineChartData.getFormattedFirst(index)
            val indicator2TitleText = lineChartData.getFormattedThird(index)
            val widthValue = valuePaint.measureText(indicator1ValueText)
            val widthTitle = titlePaint.measureText(indicator1TitleText)

            val widthValueTwo = valuePaint.measureText(indicator2ValueText)
            val widthTitleTwo = titlePaint.measureText(indicator2TitleText)

            // The box is sized to the wider row, measuring each row as its title plus its value.
            val widthMax = (widthValue + widthTitle).coerceAtLeast(widthValueTwo + widthTitleTwo)


            // Adds the inner padding on both sides, the legend dot's diameter, and a side gap
            // after the dot and after the title.
            val boxWidth = indicatorInnerPadding * 2 + indicatorTextSpacing * 2 +
                    (widthMax + indicatorSidePadding) + indicatorSidePadding

            // Two rows of the taller line height, with rowSpacing above and below them and
            // bottomPadding between the rows.
            val boxHeight = indicatorRowSpacing * 2 + textLineMaxHeight * 2 + indicatorBottomPadding

            // Clamps the centered box inside the view. With width 360, boxWidth 120 and edge
            // padding 4, x 20 gives -40 and becomes 4, while x 350 gives 290 and becomes 236.
            // Because coerceAtMost is applied last, a box wider than the view can still start left
            // of the edge padding.
            val boxLeftX = (x - boxWidth / 2).coerceAtLeast(indicatorEdgePadding)
                .coerceAtMost(width - boxWidth - indicatorEdgePadding)
            val circleLeftX = boxLeftX + indicatorInnerPadding
            val titleLeftX = circleLeftX + indicatorTextSpacing * 2 + indicatorSidePadding

            // Row 2 ends rowSpacing above the box bottom; row 1 ends a line height plus
            // bottomPadding higher, which leaves exactly rowSpacing between row 1's top and the
            // box top.
            val line2Bottom = boxBottomY - indicatorRowSpacing
            val line1Bottom = line2Bottom - textLineMaxHeight - indicatorBottomPadding
            // Each value follows its own row's title, so the values in the two rows need not line
            // up.
            val value1LeftX = titleLeftX + widthTitle + indicatorSidePadding
            val value2LeftX = titleLeftX + widthTitleTwo + indicatorSidePadding

            startDraw(drawScope) {

                val canvas = it.drawContext.canvas

                canvas.drawRoundRect(
                    left = boxLeftX,
                    top = boxBottomY - boxHeight,
                    right = boxWidth + boxLeftX,
                    bottom = boxBottomY,
                    radiusX = indicatorBoxRadius,
                    radiusY = indicatorBoxRadius,
                    paint = indicatorBackgroundPaint
                )
                canvas.drawPath(
                    path = trianglePath,
                    paint = indicatorBackgroundPaint
                )


                // Row 1 uses the first series colour with the first and second formatted strings;
                // row 2 uses the second series colour with the third and fourth.
                val colorFirst = lineChartData.getColor(true)
                val colorSecond = lineChartData.getColor(false)

                val halfLineHeight = textLineMaxHeight / 2
                val centerFirstY = line1Bottom - halfLineHeight
                val centerSecondY = line2Bottom - halfLineHeight

                // The dot's center is indicatorTextSpacing to the right of circleLeftX, so it
                // fills exactly the square that the white ring below is drawn in.
                it.drawCircle(
                    color = colorFirst,
                    radius = indicatorTextSpacing,
                    center = Offset(indicatorTextSpacing + circleLeftX, centerFirstY)
                )


                it.drawCircle(
                    color = colorSecond,
                    radius = indicatorTextSpacing,
                    center = Offset(indicatorTextSpacing + circleLeftX, centerSecondY)
                )

                // A full 360° arc with a 1dp stroke outlines the legend dot in 80% white.
                it.drawArc(
                    color = Color.White.copy(
                        alpha = 0.8f
                    ),
                    startAngle = 270f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(circleLeftX, centerFirstY - indicatorTextSpacing),
                    size = Size(indicatorTextSpacing * 2, indicatorTextSpacing * 2),
                    style = Stroke(
                        width = with(it) { 1.dp.toPx() }
                    )
                )

                it.drawArc(
                    color = Color.White.copy(
                        alpha = 0.8f
                    ),
                    startAngle = 270f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(circleLeftX, centerSecondY - indicatorTextSpacing),
                    size = Size(indicatorTextSpacing * 2, indicatorTextSpacing * 2),
                    style = Stroke(
                        width = with(it) { 1.dp.toPx() }
                    )
                )

                val nativeCanvas = canvas.nativeCanvas
                // The title baseline is placed so that a line of titleHeight is centered
                // vertically on the row center.
                nativeCanvas.drawText(
                    indicator1TitleText,
                    titleLeftX,
                    centerFirstY + titleHeight / 2 - titleLeading,
                    titlePaint

                )
                nativeCanvas.drawText(
                    indicator2TitleText,
                    titleLeftX,
                    centerSecondY + titleHeight / 2 - titleLeading,
                    titlePaint

                )

                // The value uses the same centering with its own height and leading, so the larger
                // value font and the title share one center line.
                nativeCanvas.drawText(
                    indicator1ValueText,
                    value1LeftX,
                    line1Bottom - valueLeading - halfLineHeight + valueHeight / 2,
                    valuePaint
                )



                nativeCanvas.drawText(
                    indicator2ValueText,
                    value2LeftX,
                    line2Bottom - valueLeading - halfLineHeight + valueHeight / 2,
                    valuePaint
                )
            }
        } else {
            // With only one series, the first and second formatted strings are used if the first
            // label is set, otherwise the third and fourth.
            val indicatorValueText =
                if (lineChartData.hasFirstLabel()) lineChartData.getFormattedSecond(index) else lineChartData.getFormattedFourth(index)
            val widthValue = valuePaint.measureText(indicatorValueText)
            val indicatorTitleText =
                if (lineChartData.hasFirstLabel()) lineChartData.getFormattedFirst(index) else lineChartData.getFormattedThird(index)
            val widthTitle = titlePaint.measureText(indicatorTitleText)
            val boxWidth = indicatorInnerPadding * 2 + indicatorTextSpacing * 2 +
                    (widthValue + widthTitle + indicatorSidePadding) + indicatorSidePadding

            // A single row needs only the row spacing above and below one line.
            val boxHeight = indicatorRowSpacing * 2 + textLineMaxHeight
            val boxLeftX = (x - boxWidth / 2).coerceAtLeast(indicatorEdgePadding)
                .coerceAtMost(width - boxWidth - indicatorEdgePadding)
            val circleLeftX = boxLeftX + indicatorInnerPadding
            val titleLeftX = circleLeftX + indicatorTextSpacing * 2 + indicatorSidePadding

            val lineBottom = boxBottomY - indicatorRowSpacing
            val valueLeftX = titleLeftX + widthTitle + indicatorSidePadding


            startDraw(drawScope) {

                val canvas = it.drawContext.canvas

                canvas.drawRoundRect(
                    left = boxLeftX,
                    top = boxBottomY - boxHeight,
                    right = boxWidth + boxLeftX,
                    bottom = boxBottomY,
                    radiusX = indicatorBoxRadius,
                    radiusY = indicatorBoxRadius,
                    paint = indicatorBackgroundPaint
                )
                canvas.drawPath(
                    path = trianglePath,
                    paint = indicatorBackgroundPaint
                )


                // Chooses the first series colour when the first label is set, otherwise the
                // second, matching the text chosen above.
                val colorFirst = lineChartData.getColor(lineChartData.hasFirstLabel())

                val halfLineHeight = textLineMaxHeight / 2
                val centerY = lineBottom - halfLineHeight

                it.drawCircle(
                    color = colorFirst,
                    radius = indicatorTextSpacing,
                    center = Offset(indicatorTextSpacing + circleLeftX, centerY)
                )

                it.drawArc(
                    color = Color.White.copy(
                        alpha = 0.8f
                    ),
                    startAngle = 270f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = Offset(circleLeftX, centerY - indicatorTextSpacing),
                    size = Size(indicatorTextSpacing * 2, indicatorTextSpacing * 2),
                    style = Stroke(
                        width = with(it) { 1.dp.toPx() }
                    )
                )

                canvas.nativeCanvas.drawText(
                    indicatorTitleText,
                    titleLeftX,
                    centerY + titleHeight / 2 - titleLeading,
                    titlePaint

                )

                canvas.nativeCanvas.drawText(
                    indicatorValueText,
                    valueLeftX,
                    lineBottom - valueLeading - halfLineHeight + valueHeight / 2,
                    valuePaint
                )
            }
        }
    }

    /**
     * Six pixels on and six off, in raw pixels and not dp, used for the horizontal grid lines.
     */
    private val dashEffect = PathEffect.dashPathEffect(
        floatArrayOf(6f, 6f)
    )
    /**
     * Both this colour and the indicator line colour are read once at construction, so later theme
     * changes do not reach them.
     */
    private val gridColor: Color = colors.getSelectedTabColor()

    private val indicatorLineColor: Color = colors.getSelectedTabColor()
}
