/*
 * A scrollable bar or line chart View that scales each item's value against a rounded-up maximum,
 * draws it in a padded content rectangle and lets the user pick an item by tapping. Setting
 * dataList resets the maximum and the selection. onLayout sizes the content rectangle, and onDraw
 * draws the value grid, the baseline and the visible items, then the value of the selected item.
 * Touch events drag the chart by changing scrollOffset and keep a tapped item in pendingIndex
 * until the finger lifts. A selection change is reported to the listener from the draw pass, from
 * the touch release or from setSelected.
 */
package com.beltezo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.beltezo.bizbook.R
import java.text.DecimalFormat
import java.util.Random
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import unnamed.dipToPx
import unnamed.spToPx
import unnamed.toPlainString

class ChartView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val labelPaint = Paint()
    val highlightTextPaint = Paint()
    val axisPaint = Paint()
    val gridPaint = Paint()
    val barPaint = Paint()
    val dotPaint = Paint()
    val linePaint = Paint()
    val tooltipPaint = Paint()
    // The starting edges are replaced in onLayout, and drawYAxis moves the left edge again on
    // every draw to fit the widest grid label.
    val contentRect = RectF(context.dipToPx(22f).toFloat(), context.dipToPx(8f).toFloat(), 0f, 0f)
    val dotRect = RectF()
    val tooltipRect = RectF()

    // Every assignment is rounded up by niceStep, so the top grid line always falls on a round
    // value. The 40000.0 initializer does not go through the setter.
    private var maxValue = 40000.0
        set(value) {
            field = niceStep(value).toDouble()
        }
    // Replacing the list rescales the chart and resets the selection. Bar charts start with no
    // selection, and drawSeries later clamps that to item 0. Line charts select the largest value.
    var dataList: List<Data> = emptyList()
        set(dataList) {
            field = dataList
            val valueList = dataList.map { it.value }
            maxValue = valueList.maxOrNull() ?: 40000.0
            if (maxValue == 0.0) {
                maxValue = 40000.0
            }
            // The list is reversed so that among equal maxima the later item wins. indexOf still
            // returns the first entry equal to it, so an identical duplicate Data resolves to the
            // earlier one.
            var maxItem = if (chartType == TYPE_BAR) null else dataList.reversed().maxByOrNull { it.value }

            // This is assigned directly and does not notify the listener. The notification happens
            // in drawSeries if clamping changes the index.
            selectedIndex = if (maxItem != null) dataList.indexOf(maxItem) else -1
            pendingIndex = -1

            postInvalidate()
        }
    // This is the index drawn as highlighted and reported to the listener. It can hold -1 or a
    // stale value until drawSeries clamps it into the list's range.
    var selectedIndex = -1
    // This holds the item hit on ACTION_DOWN, or -1. It is applied only when the finger lifts, and
    // dragging more than 3dp clears it.
    var pendingIndex = -1
    // For bar charts this is the bar width, and for line charts it is the dot diameter. It is also
    // the unit used for the line chart's hit tolerance and tooltip offset.
    val barWidth: Int
    // For line charts onLayout overwrites this so that about seven points fit across the view.
    var barGap: Int = 0
    // This is the horizontal shift of the first item from contentRect.left. It is positive when
    // the first item is inset and negative when items have scrolled off to the left.
    var scrollOffset: Float
    // This is updated on every move so each move applies only its own delta, while touchStartX
    // keeps the down position for measuring the total drag.
    var touchDownX: Float = 0.toFloat()
    var dragging: Boolean = false
    private var touchStartX = 0f
    val chartType: Int
    private val gradientStartColor: Int
    private val gradientEndColor: Int

    companion object {
        private const val MinWidthGap = 6
        private const val TYPE_BAR = 0
        private const val TYPE_LINE = 1
    }

    init {
        // The bar chart keeps this 10dp inset. The line branch below replaces it with 18dp,
        // matching the upper limit used by updateScrollOffset.
        scrollOffset = context.dipToPx(10f).toFloat()
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ChartView)
        chartType = typeArray.getInt(R.styleable.ChartView_chart_type, TYPE_BAR)
        typeArray.recycle()
        if (chartType == TYPE_BAR) {
            barWidth = context.dipToPx(12f)
            barGap = context.dipToPx(16f)
        } else {
            scrollOffset = context.dipToPx(18f).toFloat()
            barWidth = context.dipToPx(4f)
            barGap = context.dipToPx(39f)
        }
        // painter
        // grid
        gridPaint.color = Color.parseColor("#D2D2D3")
        gridPaint.style = Paint.Style.STROKE
        val effect = DashPathEffect(
            floatArrayOf(context.dipToPx(2f).toFloat(), context.dipToPx(2f).toFloat()), 0f
        )
        // This gives the horizontal grid lines a dash pattern of 2dp on and 2dp off.
        gridPaint.pathEffect = effect
        gridPaint.strokeWidth = context.dipToPx(1f).toFloat() / 2

        // label
        labelPaint.isAntiAlias = true
        labelPaint.color = Color.parseColor("#808080")
        labelPaint.textSize = context.spToPx(10f).toFloat()
        labelPaint.textAlign = Paint.Align.CENTER

        // highlight text
        highlightTextPaint.isAntiAlias = true
        highlightTextPaint.color = Color.parseColor("#F1523A")
        highlightTextPaint.textSize = context.spToPx(14f).toFloat()
        highlightTextPaint.textAlign = Paint.Align.CENTER
        highlightTextPaint.typeface =
            Typeface.createFromAsset(getResources().getAssets(), "fonts/Sui-Cardniu-Bold.otf")

        // axis
        axisPaint.isAntiAlias = true
        axisPaint.strokeWidth = context.dipToPx(1f).toFloat()
        axisPaint.color = Color.parseColor("#D5D5D5")

        // dot
        dotPaint.color = Color.parseColor("#FF486A")
        dotPaint.style = Paint.Style.FILL
        dotPaint.isAntiAlias = true

        // line
        linePaint.isAntiAlias = true
        linePaint.color = Color.parseColor("#FF486A")
        linePaint.strokeWidth = context.dipToPx(1f).toFloat()
        linePaint.style = Paint.Style.STROKE

        tooltipPaint.isAntiAlias = true
        tooltipPaint.color = Color.WHITE
        tooltipPaint.style = Paint.Style.FILL
        tooltipPaint.setShadowLayer(
            context.dipToPx(4f).toFloat(),
            0f,
            context.dipToPx(2f).toFloat(),
            Color.parseColor("#14000000")
        )

        // Software rendering is needed so the shadow layer set on tooltipPaint is drawn around the
        // rounded tooltip box.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        if (isInEditMode()) {
            // This preview data goes through the dataList setter, so it also sets maxValue and the
            // selection. Each value is drawn below the initial 40000.
            dataList = listOf(
                Data(0, "13", Random().nextInt(maxValue.toInt()).toDouble()),
                Data(1, "14", Random().nextInt(maxValue.toInt()).toDouble()),
                Data(2, "15", Random().nextInt(maxValue.toInt()).toDouble()),
                Data(3, "16", Random().nextInt(maxValue.toInt()).toDouble())
            )
        }
        gradientStartColor = Color.parseColor("#FF6363")
        gradientEndColor = Color.parseColor("#FF9565")
    }

    // This picks a step size from the magnitude of the value and rounds the value up to the next
    // multiple of that step. For 12345 the step starts at 20 and scaled is 123.45. The loop
    // multiplies the step by 10 twice, giving 2000, and the result is 12345 minus 345, which is
    // 12000, raised once to 14000. For 15 the step is 2 and the result is 16. For 0.5 the step is
    // 1 and the result is 1. A value that is already a multiple, such as 40000, is returned
    // unchanged.
    private fun niceStep(value: Double): Int {
        var step = 10
        if (value > 100) {
            step = 20
            var scaled = value / 100
            while (scaled >= 10) {
                step *= 10
                scaled /= 10
            }
        } else if (value > 20) {
            step = 10
        } else if (value > 10) {
            step = 2
        } else {
            step = 1
        }

        val intValue = value.toInt()
        var result = intValue - intValue % step
        while (result < value) {
            result += step
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //max number axis
        drawYAxis(canvas)

        // In bar mode the baseline is drawn over the bar bottoms. In line mode it is drawn first,
        // so the line and dots cover it.
        if (chartType == TYPE_BAR) {
            drawSeries(canvas)
            //bottom axis
            drawAxisLine(canvas)
        } else {
            //bottom axis
            drawAxisLine(canvas)
            drawSeries(canvas)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        contentRect.left = context.dipToPx(22f).toFloat() + getPaddingStart()
        // The top is lowered by one line of highlight text so the selected value drawn above the
        // tallest item stays inside the view.
        contentRect.top = highlightTextPaint.getFontSpacing() + context.dipToPx(8f) + paddingTop
        contentRect.right = this.width.toFloat() - paddingEnd
        contentRect.bottom = height.toFloat() - context.dipToPx(14f) - paddingBottom

        // This fits about seven line points into the width left after the inset and a 45dp margin.
        // With 300px available and barWidth 4px, (296 / 6) - 4 truncates to 45, giving a 49px
        // stride, and 6 strides plus one dot span 298px.
        if (chartType == TYPE_LINE) {
            val availableWidth =
                contentRect.width() - scrollOffset - context.dipToPx(45f)
            barGap =
                ((availableWidth - barWidth) / MinWidthGap - barWidth).toInt()
        }

        // The gradient spans the content width. It is built here because it depends on the layout
        // edges.
        axisPaint.shader = LinearGradient(
            contentRect.left,
            contentRect.bottom,
            contentRect.right,
            contentRect.bottom,
            gradientStartColor,
            gradientEndColor,
            Shader.TileMode.MIRROR
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                touchDownX = event.x
                touchStartX = event.x
                pendingIndex = -1
                // This only records a candidate in pendingIndex. The selection itself changes on
                // ACTION_UP.
                selectAtTouch(event)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // disallow parent's touch event intercepted
                parent.requestDisallowInterceptTouchEvent(true)
                val delta = abs(event.x - touchStartX)
                if (delta > context.dipToPx(3f)) pendingIndex =
                    -1 // 移动距离过大就把pendingIndex重置，避免移动图表重下松手重选了点
                dragging = true
                // The new offset is clamped, so dragging past either end leaves the chart pinned
                // there.
                updateScrollOffset(scrollOffset + event.x - touchDownX)
                touchDownX = event.x
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                dragging = false
                // A tap without a significant drag commits the item hit on ACTION_DOWN.
                commitPendingSelection()
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    // x is converted into item space, where item i starts at i * (barWidth + barGap). Each item's
    // hit band reaches a third of barGap past each side of it. With 12dp bars and 16dp gaps, item
    // 1 accepts x from about 22.7dp to 45.3dp. Touches above contentRect.top are ignored.
    private fun selectAtTouch(event: MotionEvent) {
        val x = event.x - scrollOffset - contentRect.left
        val y = event.y

        if (y < contentRect.top) {
            return
        }
        val dataSize = dataList.size

        for (i in 0 until dataSize) {
            val minX = (barWidth + barGap) * i - barGap / 3f
            val maxX = minX + barWidth + barGap / 3f * 2

            // items are laid out left to right, so nothing further can match
            if (x < minX) {
                return
            }

            // The loop does not stop on a match. The next item's band starts beyond x, so the loop
            // ends at the early return above.
            if (x <= maxX) {
                if (chartType == TYPE_BAR) {
                    // The tappable area reaches up to the bar top but never below 30% of the
                    // content height, so short bars still have a usable target.
                    val minY = contentRect.bottom - contentRect.height() * max(
                        dataList[i].value / maxValue,
                        0.3
                    )
                    if (y < minY) {
                        return
                    }
                } else {
                    // 宽一点更好点
                    val pointY =
                        contentRect.bottom - contentRect.height() * (dataList[i].value / maxValue)
                    // On a line chart the touch must be within three dot diameters vertically of
                    // the point.
                    if (!(y >= pointY - barWidth * 3 && y <= pointY + barWidth * 3)) {
                        return
                    }
                }
                pendingIndex = i
            }
        }
    }

    private fun drawYAxis(canvas: Canvas) {
        // The four grid lines split maxValue into quarters. For a maximum of 14000, the labels are
        // 3.5k, 7k, 10.5k and 14k: under 10k one decimal is kept, and from 10k the thousands are
        // truncated.
        val xStep = maxValue / 4f
        val stepHeight = contentRect.height() / 4f
        // label
        val texts = arrayOfNulls<String>(4)
        for (i in 0..3) {
            val value = xStep * (i + 1)

            if (value > 1000) {
                val k = value.toInt() / 1000
                if (value / 1000 < 10) {
                    texts[i] = (value.toInt() / 100 / 10.0).toString() + "k"
                } else {
                    texts[i] = "" + k + "k"
                }
            } else {
                texts[i] = DecimalFormat("#.####").format(value)
            }
        }

        val widthList = texts.map { labelPaint.measureText(it) }
        val maxLabelWidth = widthList.maxOrNull() ?: context.dipToPx(16f).toFloat()

        // contentRect.left is replaced on every draw. drawSeries runs after this and uses the new
        // edge, which overrides the value set in onLayout.
        contentRect.left = paddingStart + maxLabelWidth + context.dipToPx(6f)

        labelPaint.textAlign = Paint.Align.RIGHT
        for (i in 0..3) {
            val labelY = contentRect.bottom - stepHeight * (i + 1)
            canvas.drawText(
                texts[i]!!,
                getPaddingStart() + maxLabelWidth,
                labelY + labelPaint.getFontSpacing() / 4,
                labelPaint
            )

            canvas.drawLine(
                contentRect.left, labelY, contentRect.right, labelY, gridPaint
            )
        }
    }

    private fun drawAxisLine(canvas: Canvas) {
        // With no data, or on a line chart, the gradient shader is removed for this one line and
        // restored afterwards, so the baseline draws in the plain paint color.
        if (dataList.isEmpty() || chartType == TYPE_LINE) {
            val shader = axisPaint.shader
            axisPaint.shader = null
            canvas.drawLine(
                contentRect.left,
                contentRect.bottom,
                contentRect.right,
                contentRect.bottom,
                axisPaint
            )
            axisPaint.shader = shader
        } else {
            canvas.drawLine(
                contentRect.left,
                contentRect.bottom,
                contentRect.right,
                contentRect.bottom,
                axisPaint
            )
        }
    }

    // This clamps the selection into range, collects the x center and top y of each item that
    // overlaps the content width, and hands those lists to the bar or line painters. Items whose
    // right edge is left of the content area are skipped, and the loop stops at the first item
    // starting at or past the right edge. Values above maxValue can rise above the content top,
    // and negative values sit on the baseline.
    private fun drawSeries(canvas: Canvas) {
        if (dataList.isEmpty()) {
            return
        }
        val oldSelectedIndex = selectedIndex
        // A -1 or out-of-range selection becomes the nearest valid index. In bar mode, after new
        // data, this is item 0.
        selectedIndex = max(0, min(dataList.size - 1, selectedIndex))
        var left = contentRect.left + scrollOffset
        var hasSelected = false
        var visibleItems: MutableList<Data> = ArrayList()
        val points: MutableList<Float> = ArrayList()
        val ys: MutableList<Float> = ArrayList()

        run {
            var i = 0
            val size = dataList.size
            while (i < size) {
                if (left + barWidth < contentRect.left) {
                    left = left + barWidth + barGap
                    i++
                    continue
                } else if (left >= contentRect.right) {
                    break
                }

                if (i == selectedIndex) {
                    hasSelected = true
                }
                visibleItems.add(dataList.get(i))
                points.add(left + barWidth / 2)
                ys.add(
                    contentRect.bottom - max(
                        0f,
                        (contentRect.height() * (dataList.get(i).value / maxValue)).toFloat()
                    )
                )

                left = left + barWidth + barGap
                i++
            }
        }


        if (chartType == TYPE_BAR) {
            drawBarSeries(canvas, points, ys, visibleItems)
        } else {
            drawLineSeries(canvas, points, ys)
            drawDotSeries(canvas, points, ys, visibleItems)
        }

        // The tooltip is drawn only when the selected item is among the visible items.
        if (hasSelected) {
            drawTooltip(canvas)
        }

        // A change caused by clamping is reported right away unless a drag is in progress. During
        // a drag it is moved into pendingIndex so it is reported on release.
        if (oldSelectedIndex != selectedIndex) {
            if (dragging) {
                pendingIndex = selectedIndex
            } else {
                onItemClickListener?.onItemSelected(dataList.get(selectedIndex).raw)
            }
        }
    }

    private fun drawBarSeries(
        canvas: Canvas,
        points: MutableList<Float>,
        ys: MutableList<Float>,
        visibleItems: MutableList<Data>
    ) {
        var barStart: Float
        var left: Float
        var top: Float
        for (i in visibleItems.indices) {

            var startColor: Int
            var endColor: Int

            // The highlight is matched by label text, so every visible item with the same
            // scaleText as the selected item is drawn highlighted.
            var glossy = visibleItems[i].scaleText == dataList[selectedIndex].scaleText

            startColor = Color.parseColor(if (glossy) "#FF9565" else "#FFBFA3")
            endColor = Color.parseColor(if (glossy) "#FF6363" else "#FFA2A2")

            barStart = points.get(i) - barWidth / 2
            left = barStart
            top = ys.get(i)
            // A bar partly scrolled past the left edge is cut at contentRect.left, while its right
            // edge stays at barStart + barWidth.
            if (left < contentRect.left) {
                left = contentRect.left
            }
            barPaint.shader = LinearGradient(
                left,
                contentRect.bottom,
                left,
                top, startColor,
                endColor,
                Shader.TileMode.MIRROR
            )

            canvas.drawRect(left, top, barStart + barWidth, contentRect.bottom, barPaint)

            // Labels are drawn only for bars that start inside the content area, so a cut-off bar
            // has no label.
            if (barStart > contentRect.left) {
                labelPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(
                    visibleItems.get(i).scaleText,
                    left + barWidth / 2,
                    height.toFloat() - context.dipToPx(1f) - paddingBottom,
                    labelPaint
                )
            }
        }
    }

    private fun drawDotSeries(
        canvas: Canvas,
        points: MutableList<Float>,
        ys: MutableList<Float>,
        visibleItems: MutableList<Data>
    ) {
        var left: Float
        var top: Float
        for (i in visibleItems.indices) {
            var glossy = visibleItems[i].scaleText == dataList[selectedIndex].scaleText

            left = points.get(i) - barWidth / 2
            top = ys.get(i) - barWidth / 2
            dotRect.set(left, top, left + barWidth, top + barWidth)
            if (glossy) {
                // The selected dot gets a ring 2dp wider in a lighter fill. The dot rectangle is
                // then shrunk back, and the normal dot is drawn on top of the ring.
                dotRect.inset(
                    -context.dipToPx(2f).toFloat(),
                    -context.dipToPx(2f).toFloat()
                )
                dotPaint.color = Color.parseColor("#FEDCE2")
                canvas.drawOval(dotRect, dotPaint)
                dotPaint.color = Color.parseColor("#FF486A")
                dotRect.inset(
                    context.dipToPx(2f).toFloat(),
                    context.dipToPx(2f).toFloat()
                )
            }
            canvas.drawOval(dotRect, dotPaint)

            if (left > contentRect.left) {
                labelPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(
                    visibleItems.get(i).scaleText,
                    left + barWidth / 2,
                    height.toFloat() - context.dipToPx(1f) - paddingBottom,
                    labelPaint
                )
            }
        }
    }

    private fun drawLineSeries(
        canvas: Canvas, points: MutableList<Float>, ys: MutableList<Float>
    ) {
        // This connects only consecutive visible points, so segments that lead to items off screen
        // are not drawn.
        for (i in 1 until points.size) {
            canvas.drawLine(
                points.get(i - 1), ys.get(i - 1), points.get(i), ys.get(i), linePaint
            )
        }
    }

    // The x position is worked out from the index and scrollOffset rather than from the visible
    // points, and it is clamped to the left edge of the content area.
    private fun drawTooltip(canvas: Canvas) {
        val extLeft = barWidth + barGap
        var selectedLeft = contentRect.left + scrollOffset + extLeft * selectedIndex

        var barHeight =
            (contentRect.height() * (dataList[selectedIndex].value / maxValue)).toFloat()
        if (barHeight < 0) {
            barHeight = 0f
        }
        if (selectedLeft < contentRect.left) {
            selectedLeft = contentRect.left
        }

        val plainStr = dataList[selectedIndex].value.toPlainString()
        if (chartType == TYPE_BAR) {

            val top = contentRect.bottom - barHeight
            canvas.drawText(
                plainStr,
                selectedLeft + barWidth / 2f,
                top - highlightTextPaint.fontSpacing / 2f,
                highlightTextPaint
            )
        } else {
            val top = contentRect.bottom - barHeight

            // This size change stays on highlightTextPaint. Later line-mode draws and onLayout's
            // font-spacing inset use 13sp instead of the 14sp set in init.
            highlightTextPaint.textSize = context.spToPx(13f).toFloat()
            val bw = highlightTextPaint.measureText(plainStr)

            val left = selectedLeft + barWidth / 2f - bw / 2f
            tooltipRect.left = left - context.dipToPx(6f)
            // The tooltip sits 24dp plus half a dot above the point. It is 18dp tall, and its
            // width is 6dp of padding on each side of the measured text.
            tooltipRect.top = top - context.dipToPx(24f) - barWidth / 2

            tooltipRect.right = tooltipRect.left + bw + context.dipToPx(12f)
            tooltipRect.bottom = tooltipRect.top + context.dipToPx(18f)

            canvas.drawRoundRect(
                tooltipRect,
                context.dipToPx(9f).toFloat(),
                context.dipToPx(9f).toFloat(),
                tooltipPaint
            )

            canvas.drawText(
                plainStr,
                selectedLeft + barWidth / 2f,
                tooltipRect.bottom - context.dipToPx(4f),
                highlightTextPaint
            )
        }
    }

    // This clamps the offset between an upper limit of 10dp for bar charts or 18dp for line
    // charts, and a lower limit that places the last item at the right edge. With a 300px content
    // width, 20 items and a 28px stride, the lower limit is -260. When all items fit, both limits
    // equal the upper limit, so the chart cannot scroll.
    private fun updateScrollOffset(offset: Float) {
        val maxOffset = context.dipToPx(if (chartType == TYPE_BAR) 10f else 18f).toFloat()
        scrollOffset = max(
            min(
                contentRect.width() - dataList.size * (barWidth + barGap),
                maxOffset
            ), min(offset, maxOffset)
        )
    }

    // A pending item is reported even if it is already the selected one.
    private fun commitPendingSelection() {
        if (pendingIndex != -1) {
            selectedIndex = pendingIndex
            pendingIndex = -1
            invalidate()
            onItemClickListener?.onItemSelected(dataList.get(selectedIndex).raw)
        }
    }

    fun setSelected(index: Int) {
        if (index < 0 || index >= dataList.size) {
            return
        }
        val oldSelectedIndex = selectedIndex
        selectedIndex = index
        // This aims to put the selected item at the horizontal middle of the content area.
        // updateScrollOffset then clamps the offset, so items near either end stay off-center.
        updateScrollOffset((contentRect.width() / 2) - ((barWidth + barGap) * selectedIndex)) // 尽可能将选中的元素放在中间位置
        invalidate()
        // The listener is notified only when the index changes. Out-of-range indexes are ignored
        // without any effect.
        if (oldSelectedIndex != selectedIndex) {
            onItemClickListener?.onItemSelected(dataList.get(selectedIndex).raw)
        }
    }

    private var onItemClickListener: OnItemClickListener2? = null

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        onItemClickListener = listener
    }

    interface OnItemClickListener2 {
        fun onItemSelected(item: Any)
    }

    // raw is handed back unchanged to the listener. scaleText is the axis label and also the key
    // used for highlighting, and value is scaled against maxValue.
    data class Data(val raw: Any, val scaleText: String, val value: Double)
}
