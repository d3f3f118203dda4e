/*
 * Base for the feeding cards: a FrameLayout that holds the chart state and the styling shared by
 * every feeding chart. Subclasses supply the colours and the selected-point drawable through the
 * abstract getters. They build the y axis first, which sets viewPortTop, and then call
 * configureChart, which reads it. isPreview switches point labels, axis spacing, value selection
 * and the initial selection of the newest point.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.feed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.widget.chart.model.SelectedValue
import com.beltezo.widget.chart.model.Viewport
import com.beltezo.widget.chart.view.LineChartView
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.DateUtil
import unnamed.GroupedEventReceiver
import unnamed.LineChartData
import unnamed.PointValue
import unnamed.RangeChangeListener
import unnamed.dipToPx

abstract class BaseFeedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), GroupedEventReceiver {

    /**
     * Serves both as the target width for padding y labels and as the y axis margin.
     */
    protected var yAxisMaxChars = 7

    // 曲线是否可缩放
    protected var zoomEnable = false

    // 是否为预览状态
    final var isPreview = false

    /**
     * Written by the subclass's y axis builder and read by configureChart as the top of both
     * viewports.
     */
    protected var viewPortTop: Float = 0F

    protected fun configureChart(
        chartView: LineChartView,
        recordsDesc: List<BabyBookHelper.DailyRecord>,
    ) {
        // Points sit at x = 0 to size-1, so the range from -0.3 to size leaves a small margin on
        // each side; -0.2 keeps the zero line just above the bottom.
        val maxViewport = Viewport(-0.3f, viewPortTop, recordsDesc.size.toFloat(), -0.2f)
        // For 12 records the current range runs from 4.7 to 11.4, so only the newest seven indices
        // (5 to 11) are visible; with fewer than eight records the left edge goes below -0.3.
        val curViewPort =
            Viewport((recordsDesc.size - 1 - 6 - 0.3).toFloat(), viewPortTop, recordsDesc.size - 0.6f, -0.2f)
        chartView.maxZoom = 10000f
        chartView.maximumViewport = maxViewport
        chartView.currentViewport = curViewPort
        // These disable zoom and scroll for the whole chart, overriding the scroll that initChart
        // enabled.
        chartView.isZoomEnabled = false
        chartView.isScrollEnabled = false
        chartView.isValueSelectionEnabled = !isPreview
        chartView.setLabelMargin(0)
        if (recordsDesc.isNotEmpty() && !isPreview) {
            chartView.selectValue(SelectedValue(0, recordsDesc.size - 1, SelectedValue.SelectedValueType.NONE))
        }
    }

    protected fun styleChartData(data: LineChartData) {
        data.setValueLabelBackgroundAuto(false)
        data.setValueLabelBackgroundEnabled(false)
        data.setValueLabelsTextColor(getValueLabelsTextColor())
        // Label backgrounds are off and transparent, so only the coloured label text shows.
        data.setValueLabelBackgroundColor(Color.parseColor("#00000000"))
        data.setValueLabelTextSize(11)
        data.setValueLabelsEnabled(true)
        data.setValueLabelMargin(3)
    }

    /**
     * Viewport calculation is off, so the chart relies on the viewports that configureChart sets
     * explicitly.
     */
    protected fun initChart(view: LineChartView) {
        view.setOnValueTouchListener(DefaultValueTouchListener())
        view.setViewportCalculationEnabled(false)
        view.setInteractive(true)
        view.isZoomEnabled = zoomEnable
        view.isScrollEnabled = true
    }

    protected fun styleLine(line: ChartStyle) {
        line.color = getLineColor()
        // Point labels are shown only in preview; live cards rely on the selected point instead.
        line.hasLabels = isPreview
        line.dividers = true
        line.isAnimated = true
        line.isSmooth = false
        line.isFilled = false
        line.isOutlined = true
        line.spacing = 2
        line.radius = BaseApplication.context.dipToPx(1.3f)
        line.iconResId = getSelectDrawable()
    }

    protected fun styleXAxis(axis: AxisConfig) {
        axis.setTextColor(Color.parseColor("#AAAAAA"))
        axis.axisColor = Color.parseColor("#AAAAAA")
        axis.textSize = 9
        // Preview cards get a smaller margin plus an 8dp offset for the x labels; live cards use
        // margin 6 and no offset.
        if (isPreview) {
            axis.setMargin(5)
            axis.offset = context.dipToPx(8f)
        } else {
            axis.setMargin(6)
            axis.offset = 0
        }
        axis.isLabelsOutside = false
        axis.isAutoWidth = false
        axis.isLabelsInside = false
        axis.isStacked = true
    }

    protected fun styleYAxis(axis: AxisConfig) {
        axis.setTextColor(Color.parseColor("#AAAAAA"))
        axis.axisColor = Color.parseColor("#AAAAAA")
        axis.textSize = 9
        // The y margin equals yAxisMaxChars, the same value that sets the padded label length.
        axis.setMargin(yAxisMaxChars)
        axis.isLabelsOutside = true
        axis.isAutoWidth = false
        axis.isLabelsInside = false

        axis.isAutoWidth = false
    }

    /**
     * 格式化x轴数据
     */
    @SuppressLint("SimpleDateFormat")
    protected fun buildXAxis(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        // Builds one x label per record at the record's index: today, or 'MM月dd日' on the first of
        // a month, or just the day, e.g. Mar 31, Apr 1 and today give '31日', '04月01日', '今天'.
        val axisValues = mutableListOf<CharArrayFloatPair>()
        val df = SimpleDateFormat("MM月dd日")
        feedEntryList.forEachIndexed { index, item ->
            val calendar = Calendar.getInstance().apply { time = item.date }
            // 固定展示"今天"
            if (DateUtil.isToday(calendar.time.time)) {
                // The today check comes first, so today shows '今天' even when it is the first of
                // the month.
                axisValues.add(CharArrayFloatPair(index.toFloat()).setText("今天"))
            } else if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                val day = df.format(item.date)
                axisValues.add(CharArrayFloatPair(index.toFloat()).setText(day))
            } else {
                val day = calendar.get(Calendar.DAY_OF_MONTH).toString() + "日"
                axisValues.add(CharArrayFloatPair(index.toFloat()).setText(day))
            }
        }
        val axis = AxisConfig(axisValues)
        styleXAxis(axis)
        return axis
    }

    /**
     * Does nothing on touch or deselect; it is installed so that touching a value triggers no
     * extra action.
     */
    class DefaultValueTouchListener : RangeChangeListener {
        override fun onItemRangeChanged(
            lineIndex: Int,
            pointIndex: Int,
            value: PointValue,
        ) {
        }

        override fun onValueDeselected() {}
    }

    abstract override fun getGroup(): String

    /**
     * Also used as the line colour by styleLine.
     */
    abstract fun getLineColor(): Int

    /**
     * Drawable resource id set as the line's iconResId.
     */
    abstract fun getSelectDrawable(): Int

    abstract fun getValueLabelsTextColor(): Int
}
