/*
 * Lays out and draws a column chart onto a Compose DrawScope with native Android Paint objects.
 * prepare turns density and the given width and height into pixel sizes, paints and colors, and
 * stores them in fields. drawBars, drawXAxis, findColumnIndex, contentWidth and selectedOffset
 * then read those fields, so prepare has to run first; before it, every size is zero. Bars are
 * measured from the caller's yAxisZeroOffset: positive values rise above it and the others hang
 * below. The column at clickedTermPosition is highlighted and gets a dark tag with a tail around
 * its value, and hideMoney masks the drawn values.
 */
package com.ixterio.cometengine.ui.components.card.columnchart

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.ixterio.cometengine.R
import kotlin.math.abs
import unnamed.RoundedBarPath
import unnamed.ColumnChartItem
import unnamed.ColorPair
import unnamed.ColumnChartData
import unnamed.ThemeColors
import unnamed.labelValueOrZero

/**
 * A clickedTermPosition below zero selects no column: drawBars highlights none and selectedOffset
 * returns 0.
 */
class ColumnChartDelegate(
    private val context: Context,
    private val columnChartData: ColumnChartData,
    private val colors: ThemeColors,
    private val yAxisZeroOffset: Float,
    private val clickedTermPosition: Int,
    private val hideMoney: Boolean
) {
    private var scale = 0f
    /**
     * The layout fields below are pixel values that stay zero until prepare fills them.
     */
    private var columnWidth = 0f
    private var columnSpacing = 0f
    private var labelPaddingY = 0f
    private var yAxisWidth = 0f
    private var maxLabelWidth = 0f
    private var chartWidth = 0f
    private var barCornerRadius = 0f
    private var tagCornerRadius = 0f
    private var tagArrowSize = 0f
    private var tagGap = 0f
    private var unselectedLabelOffset = 0f
    private var labelHorizontalPadding = 0f
    private var baselineOffset = 0f
    /**
     * Extra left margin, from labelOffset, so that a selected tag wider than one slot on the first
     * column fits; lastColumnOffset does the same on the right.
     */
    private var firstColumnOffset = 0f
    private var lastColumnOffset = 0f
    private val columnCount = columnChartData.size
    /**
     * Set by calculateLabelLines, so it is 1 only when no column has a title and at least 2
     * otherwise.
     */
    private var maxLabelLines = 1
    /**
     * Pixel height that spans the whole value range from minValue to maxValue; prepare derives it
     * from what is left of the height.
     */
    private var barAreaHeight = 0f
    private var xAxisAreaHeight = 0f
    private var xAxisLabelHeight = 0f
    private var xAxisLabelTopMargin = 0f
    
    private val xAxisPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unselectedLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = androidx.compose.ui.graphics.Paint().apply {
        isAntiAlias = true
    }
    
    /**
     * Default pair, kept when the first item's value label gives no colors.
     */
    private var barColors = ColorPair("#787E98", "#6C7499")

    /**
     * A slot is columnWidth + columnSpacing wide, with the bar centered and half the spacing on
     * each side. For example, with width 30, spacing 30 and offset 0, x = 100 leaves 40 in slot 1,
     * which lies within 15..45, so it returns 1; x = 50 leaves 50 and returns -1. y is not used.
     */
    fun findColumnIndex(x: Float, y: Float): Int {
        val offsetInColumn = (x - firstColumnOffset) % (columnWidth + columnSpacing)
        if (offsetInColumn >= columnSpacing / 2 && offsetInColumn <= columnSpacing / 2 + columnWidth) {
            return ((x - firstColumnOffset) / (columnWidth + columnSpacing)).toInt()
        }

        return -1
    }

    fun drawBars(drawScope: DrawScope) {
        if (columnChartData.isEmpty) return

        val canvas = drawScope.drawContext.canvas
        for (columnIndex in 0 until columnCount) {
            val balanceItem = columnChartData.entryAt(columnIndex)
            val value = balanceItem.valueLabel.labelValueOrZero()
            // Pixels per unit times the absolute value. For example, with barAreaHeight 200, max
            // 100 and min -50, the scale is 200/150, so a value of -30 gives a 40 px bar.
            val scaledHeight = (barAreaHeight / (columnChartData.maxValue - columnChartData.minValue) * abs(value)).toFloat()
            
            // 确定颜色
            val startColor = if (clickedTermPosition == columnIndex) {
                barColors.highlightColor.toArgb()
            } else {
                barColors.normalColor.toArgb()
            }
            val endColor = if (clickedTermPosition == columnIndex) {
                barColors.highlightColor.toArgb()
            } else {
                barColors.normalColor.copy(alpha = 0.78f).toArgb()
            }
            
            // 计算柱子位置
            val columnCenterX = columnIndex * (columnWidth + columnSpacing) + (columnSpacing + columnWidth) / 2 + firstColumnOffset
            val columnLeft = columnCenterX - columnWidth / 2
            val columnRight = columnLeft + columnWidth

            // A value of exactly zero takes the negative branch and gets a zero-height bar.
            if (value > 0) {
                // 正数柱子
                val columnTop = yAxisZeroOffset - scaledHeight
                val columnBottom = columnTop + scaledHeight
                
                // 正数圆角矩形（顶部圆角，底部直角）
                val columnPath = RoundedBarPath.create(
                    columnLeft, columnTop, columnRight, columnBottom,
                    barCornerRadius, barCornerRadius,
                    true, true, false, false
                )
                
                // The gradient runs diagonally across the bar; the negative branch swaps the
                // colors, so on both sides the faded end touches the zero line.
                barPaint.shader = LinearGradient(
                    columnLeft, columnTop, columnRight, columnBottom,
                    startColor, endColor, Shader.TileMode.MIRROR
                )
                canvas.nativeCanvas.drawPath(columnPath, barPaint)
            } else {
                // 负数柱子（底部圆角，顶部直角）
                val columnTop = yAxisZeroOffset - baselineOffset
                val columnBottom = columnTop + scaledHeight
                
                val columnPath = RoundedBarPath.create(
                    columnLeft, columnTop, columnRight, columnBottom,
                    barCornerRadius, barCornerRadius,
                    false, false, true, true
                )
                
                barPaint.shader = LinearGradient(
                    columnLeft, columnTop, columnRight, columnBottom,
                    endColor, startColor, Shader.TileMode.MIRROR
                )
                canvas.nativeCanvas.drawPath(columnPath, barPaint)
            }
            
            // 绘制标签
            val valueLabel = if (hideMoney) "****" else balanceItem.valueLabel?.label ?: ""
            
            if (clickedTermPosition == columnIndex) {
                // 选中状态：绘制标签
                val labelWidth = selectedLabelPaint.measureText(valueLabel)
                val fontMetrics = selectedLabelPaint.fontMetrics
                // Uses top/bottom plus leading, a taller box than the ascent/descent height used
                // for the x-axis text.
                val textHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
                
                val labelX = columnCenterX - labelWidth / 2
                val labelY = if (value > 0) {
                    yAxisZeroOffset - scaledHeight - tagGap - labelPaddingY - tagArrowSize / 2
                } else {
                    yAxisZeroOffset - tagGap - labelPaddingY - tagArrowSize / 2
                }
                
                // 绘制标签背景
                val tagLeft = labelX - labelHorizontalPadding
                val tagRight = labelHorizontalPadding * 2 + tagLeft + labelWidth
                // 底边取整到整数像素
                val tagBottom = (labelY + labelPaddingY).toInt().toFloat()
                canvas.drawRoundRect(
                    tagLeft,
                    tagBottom - labelPaddingY * 2 - textHeight,
                    tagRight,
                    tagBottom,
                    tagCornerRadius,
                    tagCornerRadius,
                    shadowPaint
                )
                
                // 绘制底部小尾巴
                val arrowPath = androidx.compose.ui.graphics.Path().apply {
                    val arrowCenterX = (tagLeft + tagRight) / 2
                    moveTo(arrowCenterX - tagArrowSize / 2, tagBottom)
                    lineTo(arrowCenterX, tagArrowSize / 2 + tagBottom)
                    lineTo(arrowCenterX + tagArrowSize / 2, tagBottom)
                    close()
                }
                canvas.drawPath(arrowPath, shadowPaint)
                
                // 绘制文本
                canvas.nativeCanvas.drawText(
                    valueLabel,
                    labelX,
                    labelY - labelPaddingY,
                    selectedLabelPaint
                )
            } else {
                // 未选中状态：直接绘制文本
                val labelWidth = unselectedLabelPaint.measureText(valueLabel)
                val labelX = columnCenterX - labelWidth / 2
                
                // The baseline sits unselectedLabelOffset above the bar top; for negative bars it
                // sits above the zero line, not below the bar's tip.
                val labelY = if (value > 0) {
                        yAxisZeroOffset - scaledHeight - unselectedLabelOffset
                    } else {
                    yAxisZeroOffset - unselectedLabelOffset
                }
                
                canvas.nativeCanvas.drawText(
                    valueLabel,
                    labelX,
                    labelY,
                    unselectedLabelPaint
                )
            }
        }
    }

    /**
     * Each column's title is centered under its bar using the same slot center as drawBars.
     */
    fun drawXAxis(drawScope: DrawScope) {
        if (columnChartData.isEmpty) return

        val canvas = drawScope.drawContext.canvas
        for (columnIndex in 0 until columnCount) {
            val itemCenterX = (columnIndex * (columnWidth + columnSpacing) + (columnWidth + columnSpacing) / 2) + firstColumnOffset
            val titleLabel = columnChartData.entryAt(columnIndex).titleLabel?.label ?: ""

            drawXAxisText(canvas, titleLabel, itemCenterX)
        }
    }

    /**
     * A title that fits maxLabelWidth is drawn on one line. Otherwise it is broken character by
     * character into at most two lines, and the second line is cut and ended with "..." when the
     * text still overflows.
     */
    private fun drawXAxisText(canvas: Canvas, titleLabel: String, itemCenterX: Float) {
        // 获取文字行高
        val textMetrics = xAxisPaint.fontMetrics
        val textHeight = textMetrics.descent - textMetrics.ascent
        
        fun drawTextAtLine(curText: String, lineIndex: Int) {
            val textWidth = xAxisPaint.measureText(curText)
            val textX = itemCenterX - textWidth / 2
            // drawText takes a baseline, and line indexes start at 1, so the first baseline is one
            // text height below the top margin.
            val lineTopY = xAxisAreaHeight + barAreaHeight + xAxisLabelTopMargin + textHeight * lineIndex
            canvas.nativeCanvas.drawText(
                curText,
                textX,
                lineTopY,
                xAxisPaint
            )
        }
        
        // 首先尝试整体文本
        if (!(xAxisPaint.measureText(titleLabel) > maxLabelWidth)) {
            drawTextAtLine(titleLabel, 1)
            return
        }

        var numLines = 1
        var currentStartIndex = 0

        // The range includes the length, so the last substring is the whole rest of the title. On
        // the first overflow, the line ends one character back and the next line starts there. On
        // the second overflow, three characters are dropped to make room for the ellipsis. For
        // example, if 5 characters fit, a 12-character title gives 0..5, then 5..8 plus "...". An
        // 8-character title gives 0..5 and then the remaining 5..8.
        for (i in 0..titleLabel.length) {
            val substring = titleLabel.substring(currentStartIndex, i)
            if (xAxisPaint.measureText(substring) > maxLabelWidth) {
                if (numLines < 2) {
                    val lineTopY = titleLabel.substring(currentStartIndex, i - 1)
                    drawTextAtLine(lineTopY, numLines)
                    currentStartIndex = i - 1
                    numLines++
                } else {
                    drawTextAtLine(titleLabel.substring(currentStartIndex, i - 3) + "...", numLines)
                    numLines++
                    break
                }
            }
        }

        // numLines reaches 3 only after the ellipsis line, so the remainder is drawn only when no
        // truncation happened.
        if (numLines <= 2) {
            val remainingText = titleLabel.substring(currentStartIndex, titleLabel.length)
            drawTextAtLine(remainingText, numLines)
        }
    }

    /**
     * Total drawing width: every slot plus both edge margins. For example, 6 slots of 60 with
     * margins 10 and 0 give 370.
     */
    fun contentWidth(): Float {
        return (columnSpacing + columnWidth) * columnCount + firstColumnOffset + lastColumnOffset
    }

    /**
     * Measures the item's own label text with the selected paint, not the masked text, and adds
     * horizontal padding on both sides.
     */
    private fun labelWidth(columnChartItem: ColumnChartItem?): Float {
        return (selectedLabelPaint.measureText(columnChartItem?.valueLabel?.label ?: "") + labelHorizontalPadding * 2)
    }

    /**
     * Half of how far the label overhangs one slot. For example, a label 80 px wide in a 60 px
     * slot gives 10.
     */
    private fun labelOffset(columnChartItem: ColumnChartItem?): Float {
        val labelWidth = labelWidth(columnChartItem)
        return if (labelWidth > columnWidth + columnSpacing) (labelWidth - columnWidth - columnSpacing) / 2 else 0f
    }

    fun labelLineCount(): Int {
        return maxLabelLines
    }

    /**
     * How far the selected column's right side, taken as its center plus at least one full slot,
     * extends past chartWidth. For example, with chartWidth 300, slot 60 and index 5, the center
     * is 330, the half-width is raised from 40 to 60, and the result is 90.
     */
    fun selectedOffset(): Float {
        return if (clickedTermPosition >= 0) {
            val labelWidth = labelWidth(columnChartData.entryAt(clickedTermPosition))
            val centerX = (columnWidth + columnSpacing) * clickedTermPosition + (columnWidth + columnSpacing) / 2 + firstColumnOffset
            val labelHalfWidth = (labelWidth / 2).coerceAtLeast(columnWidth + columnSpacing)
            (centerX + labelHalfWidth - chartWidth).coerceAtLeast(0f)
        } else {
            0f
        }
    }

    /**
     * Picks the title with the most characters, not the widest one, and counts how many times its
     * text overflows maxLabelWidth. Unlike drawXAxisText, each new line starts at the overflowing
     * character.
     */
    private fun calculateLabelLines(): Int {
        val longestLabel = columnChartData.holderList.maxByOrNull { 
            it.titleLabel?.label?.length ?: 0 
        }?.titleLabel?.label ?: ""

        // This is the only way to get 1; every other result is raised to at least 2.
        if (longestLabel.isEmpty()) return 1

        // 逐字符分割，检查每行文本是否超过最大列宽
        var lineNumber = 1
        var nextIndex = 0
        
        for (i in longestLabel.indices) {
            val substring = longestLabel.substring(nextIndex, i + 1)
            if (xAxisPaint.measureText(substring) > maxLabelWidth) {
                lineNumber++
                nextIndex = i
            }
        }
        
        return lineNumber.coerceAtLeast(2)
    }

    /**
     * Must be called during composition, because it reads LocalDensity; width and height are in
     * pixels.
     */
    @Composable
    fun prepare(width: Float, height: Float) {
        val density = LocalDensity.current

        chartWidth = width

        xAxisPaint.textSize = with(density) { 10.dp.toPx() }
        xAxisPaint.color = colors.linkColor.toArgb()

        unselectedLabelPaint.color = colors.accentColor.toArgb()
        unselectedLabelPaint.textSize = with(density) { 10.dp.toPx() }
        // If the font lookup throws, the default typeface is used.
        unselectedLabelPaint.typeface = runCatching { 
            ResourcesCompat.getFont(context, R.font.sui_number_medium) 
        }.getOrDefault(Typeface.DEFAULT)

        selectedLabelPaint.color = Color.White.toArgb()
        selectedLabelPaint.textSize = with(density) { 12.dp.toPx() }
        selectedLabelPaint.typeface = runCatching { 
            ResourcesCompat.getFont(context, R.font.sui_number_medium) 
        }.getOrDefault(Typeface.DEFAULT)

        shadowPaint.color = Color.Black.copy(alpha = 0.7f)

        barCornerRadius = with(density) { 4.dp.toPx() }
        unselectedLabelOffset = with(density) { 4.dp.toPx() }
        labelHorizontalPadding = with(density) { 6.dp.toPx() }
        labelPaddingY = with(density) { 3.dp.toPx() }
        tagCornerRadius = with(density) { 6.dp.toPx() }
        tagArrowSize = with(density) { 6.dp.toPx() }
        tagGap = with(density) { 3.dp.toPx() }
        
        // 从首个数据项的标签中读取柱子颜色
        val labelColors = columnChartData.holderList.firstOrNull()?.valueLabel?.findLabelColorValue()
        runCatching {
            barColors = labelColors ?: ColorPair("#787E98", "#6C7499")
        }

        scale = 1f
        yAxisWidth = with(density) { FixedYAxisMap.defaultWidth().toPx() }
        // With the columns 1/13 of the width and spacing equal to the column width, 6.5 slots fill
        // the chart. With 1 to 6 columns, the spacing instead spreads the leftover width. For
        // example, width 390 with 4 columns gives spacing (390 - 120)/4 = 67.5, and 4 slots of
        // 97.5 fill exactly 390.
        columnWidth = width / 13f
        columnSpacing = if (columnCount > 0 && columnCount < 6.5f) (width - columnCount * columnWidth) / columnCount else columnWidth
        // These margins depend on columnWidth, columnSpacing, labelHorizontalPadding and
        // selectedLabelPaint, so they must be computed after them.
        firstColumnOffset = labelOffset(columnChartData.holderList.firstOrNull())
        lastColumnOffset = labelOffset(columnChartData.holderList.lastOrNull())
        maxLabelWidth = columnWidth + columnSpacing - with(density) { 2.dp.toPx() }
        xAxisLabelTopMargin = with(density) { 6.dp.toPx() }
        baselineOffset = 1f
        xAxisAreaHeight = with(density) { 20.dp.toPx() }
        // Needs xAxisPaint and maxLabelWidth, both set above.
        maxLabelLines = calculateLabelLines()
        // Reserves one row more than the title lines at 14dp each; for example, 2 lines take 42dp.
        xAxisLabelHeight = with(density) { ((maxLabelLines + 1) * 14).dp.toPx() }
        // The bars get what is left, and drawBars scales every value to it.
        barAreaHeight = height - xAxisAreaHeight - xAxisLabelHeight
    }
}
