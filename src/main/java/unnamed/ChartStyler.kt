/*
 * Configures a line chart view and its data set, line and axis objects with fixed colors, text
 * sizes and dp-based spacing, and keeps no state of its own. setupLineChart fixes the scrollable
 * range and an initial window over the newest records. buildXAxisLabels places one label per
 * record at its list index, so the labels line up with the x range set there. Methods that convert
 * dp read BaseApplication.application, so the application must be set up before they are called.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Color
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.widget.chart.model.SelectedValue
import com.beltezo.widget.chart.model.Viewport
import com.beltezo.widget.chart.view.LineChartView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 图表样式工具类
 */
class ChartStyler {

    /**
     * 设置线图的基本参数
     */
    fun setupLineChart(chartView: LineChartView, feedEntryList: List<BabyBookHelper.DailyRecord?>, maxValue: Float) {
        // The full range spans x from 0 to the record count and y from maxValue down to -0.2, so
        // zero values sit just above the bottom edge. The initial window runs from count-8 to
        // count-0.5: with 30 records it shows x 22 to 29.5, and with fewer than 8 records its left
        // edge is negative.
        val maxViewport = Viewport(
            0F,
            maxValue.toFloat(),
            feedEntryList.size.toFloat(),
            -0.2F
        )
        // 设置初始可视范围，只能显示7个记录
        val initialViewport = Viewport(
            (feedEntryList.size - 1 - 7f).toFloat(),
            maxValue.toFloat(),
            feedEntryList.size - 0.5f,
            -0.2F
        )
        chartView.maxZoom = 10000F
        chartView.maximumViewport = maxViewport
        chartView.currentViewport = initialViewport
        // With zoom off and scrolling on, the user can only pan the fixed-width initial window
        // across the maximum viewport.
        chartView.setZoomEnabled(false)
        chartView.isScrollEnabled = true
        chartView.setValueSelectionEnabled(true)
        chartView.setLabelMargin(6)

        // 初次进入页面显示最后一个数据气泡
        if (feedEntryList.isNotEmpty()) {
            chartView.selectValue(
                SelectedValue(
                    0,
                    feedEntryList.size - 1,
                    SelectedValue.SelectedValueType.NONE
                )
            )
        }
    }

    /**
     * 设置数据标签样式
     */
    fun styleDataSet(data: LineChartData, type: Int) {
        // Auto background is turned off first, so the type argument is used directly as the fixed
        // label background color int.
        data.setValueLabelBackgroundAuto(false)
        data.setValueLabelBackgroundEnabled(true)
        data.setValueLabelBackgroundColor(type)
        data.setValueLabelsTextColor(Color.parseColor("#FFFFFF"))
        data.setValueLabelTextSize(12)
        data.setValueLabelRoundCorner(true)
        data.setValueLabelCornerRadius(3)
    }

    /**
     * 设置数据线的样式
     */
    fun styleLine(line: ChartStyle, color: Int, labelColor: Int, iconHelperResource: Int) {
        line.setColor(color)
        line.setSmooth(true)
        line.setDividers(true)
        line.setAnimated(true)
        line.setFilled(false)
        line.setOutlined(true)
        line.setSpacing(2)
        // The point radius is 1.3 dp converted to pixels through the application context.
        line.setRadius(dipToPx(BaseApplication.application, 1.3f))
        line.setLineVisible(true)
        line.setLabelColor(labelColor)
        line.setIconResId(iconHelperResource)
    }

    /**
     * 设置X轴样式
     */
    fun styleXAxis(xAxis: AxisConfig) {
        xAxis.setTextColor(Color.parseColor("#AAAAAA"))
        xAxis.setAxisColor(Color.parseColor("#BBBBBB"))
        xAxis.setTextSize(9)
        xAxis.setMargin(5)
        // The offset and the padding set below are 8 dp and 30 dp converted to pixels.
        xAxis.setOffset(dipToPx(BaseApplication.application, 8f))
        xAxis.setLabelsOutside(true)
        xAxis.setAutoWidth(false)
        xAxis.setAutoHide(true)
        xAxis.setPadding(dipToPx(BaseApplication.application, 30f))
        xAxis.setLabelsInside(false)
        xAxis.setStacked(true)
    }

    /**
     * 设置Y轴样式
     */
    fun styleYAxis(yAxis: AxisConfig) {
        yAxis.setTextColor(Color.parseColor("#AAAAAA"))
        yAxis.setAxisColor(Color.parseColor("#AAAAAA"))
        yAxis.setTextSize(9)
        yAxis.setMargin(8)
        yAxis.setLabelsOutside(true)
        yAxis.setLabelsInside(false)
        yAxis.setAutoWidth(false)
    }

    /**
     * 构建X轴标签
     */
    @SuppressLint("SimpleDateFormat")
    fun buildXAxisLabels(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val xAxisLabels: MutableList<CharArrayFloatPair> = ArrayList()
        val dateFormat = SimpleDateFormat("MM月dd日")
        var i = 0

        // Each record gets exactly one label whose x value is its list index, matching the x
        // positions used by setupLineChart.
        for (dailyRecord in feedEntryList) {
            val calendar = Calendar.getInstance()
            calendar.time = dailyRecord.date
            val resultDate = calendar.time
            val item: CharArrayFloatPair

            // Today reads "今天". The first of a month gets the full "MM月dd日" form and other days
            // only "d日", so the 1st of March reads "03月01日" and the 15th reads "15日". The day
            // comes from Calendar.getInstance in the default time zone.
            if (DateUtil.isToday(resultDate.time)) {
                item = CharArrayFloatPair(i.toFloat()).setText("今天")
                xAxisLabels.add(item)
            } else if (calendar[Calendar.DAY_OF_MONTH] == 1) {
                item = CharArrayFloatPair(i.toFloat()).setText(dateFormat.format(dailyRecord.date))
                xAxisLabels.add(item)
            } else {
                val day = calendar[Calendar.DAY_OF_MONTH]
                item = CharArrayFloatPair(i.toFloat()).setText("${day}日")
                xAxisLabels.add(item)
            }

            i++
        }

        // Styling is applied before returning, so callers receive an axis ready to attach.
        val xAxis = AxisConfig(xAxisLabels)
        styleXAxis(xAxis)
        return xAxis
    }
}
