/*
 * Builds a list of rows for the baby growth record screen: one chart row, header rows, per-record
 * rows and a "today" row, each a MultiItemEntity whose itemType picks the layout registered in
 * init. Binding a chart row draws either a height or a weight line chart from the row's
 * month/value pairs, plus extra series from BabyBookHelper chosen by the gender stored in
 * AccountBookPreferences. The tab click functions at the bottom switch chartMode, restyle the tabs
 * and redraw through the same set*ChartData methods. Record rows forward edit, delete and content
 * clicks to the two listener fields, which the hosting screen sets.
 */
package com.beltezo.babybook.biz.growline

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.babybook.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.biz.supertrans.v12.ExtensionViewHolder
import com.beltezo.widget.chart.gesture.ZoomType
import com.beltezo.widget.chart.model.SelectedValue
import com.beltezo.widget.chart.model.Viewport
import com.beltezo.widget.chart.view.LineChartView
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.AccountBookPreferences
import unnamed.AxisConfig
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.DateUtil
import unnamed.EventTracker2
import unnamed.LineChartData
import unnamed.PointValue
import unnamed.dipToPx
import kotlin.math.floor

/**
 * Starts with an empty list, so rows only appear once the caller supplies data through the base
 * adapter.
 */
class GrowLineAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(arrayListOf()) {

    /**
     * Called both by the edit button and by a tap on the row's content area (see onContentClick),
     * so both gestures lead to the same handler.
     */
    var onEditListener: ((BodyDataItem) -> Unit)? = null
    /**
     * Stays null until the host sets it; a delete tap then does nothing.
     */
    var onDeleteListener: ((BodyDataItem) -> Unit)? = null
    /**
     * 记录当前的图表模式
     * 1 身高
     * 2 体重
     */
    var chartMode = 1

    /**
     * Set in init and cleared on the first chart bind, so the initial tab styling and chart data
     * are applied only once; later rebinds of the chart row only reattach the tab click listeners.
     */
    var firstBind = false

    /**
     * Each key must equal the itemType returned by the matching nested item class (1 chart, 2
     * header, 3 record, 4 today); a mismatch makes the base adapter use the wrong layout.
     */
    init {
        addItemType(1, R.layout.item_grow_line_chart)
        addItemType(4, R.layout.item_grow_line_today)
        addItemType(2, R.layout.item_grow_line_body_header)
        addItemType(3, R.layout.item_grow_line_body_data)

        firstBind = true
    }

    /**
     * Dispatches on itemType and casts the item to the class that returns that type; type 4 has no
     * branch, so the "today" row shows only its static layout.
     */
    override fun convert(helper: ExtensionViewHolder, item: MultiItemEntity) {
        val itemType = item.itemType
        val itemView = helper.rootView
        when (itemType) {
            1 -> {
                val growLineChartData = item as ChartDataItem
                val chartLineView = itemView?.findViewById<LineChartView>(R.id.cv_grow_line)
                val llHeight = itemView?.findViewById<LinearLayout>(R.id.ll_height)
                val ivHeight = itemView?.findViewById<ImageView>(R.id.iv_height)
                val tvHeight = itemView?.findViewById<TextView>(R.id.tv_height)
                val llWeight = itemView?.findViewById<LinearLayout>(R.id.ll_weight)
                val ivWeight = itemView?.findViewById<ImageView>(R.id.iv_weight)
                val tvWeight = itemView?.findViewById<TextView>(R.id.tv_weight)

                // The lambdas capture this bind's views and ChartDataItem, so a tab tap redraws
                // with the data of the row as it was last bound.
                llHeight?.setOnClickListener {
                    onHeightTabClick(
                        this@GrowLineAdapter,
                        ivHeight,
                        tvHeight,
                        ivWeight,
                        tvWeight,
                        chartLineView,
                        growLineChartData,
                        it
                    )
                }
                llWeight?.setOnClickListener {
                    onWeightTabClick(
                        adapter = this@GrowLineAdapter,
                        heightIcon = ivHeight,
                        heightText = tvHeight,
                        weightIcon = ivWeight,
                        weightText = tvWeight,
                        chartView = chartLineView,
                        growLineChartData = growLineChartData,
                        it
                    )
                }
                // chartMode 1 restores the height tab; any other value falls through to the weight
                // tab and weight data.
                if (firstBind) {
                    firstBind = false
                    if (chartMode == 1) {
                        //切换tab
                        ivHeight?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                        tvHeight?.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_a))
                        ivWeight?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                        tvWeight?.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_b))
                        //切换数据
                        setHeightChartData(chartLineView, growLineChartData.heightData)
                    } else {
                        //切换tab
                        ivHeight?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                        tvHeight?.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_b))
                        ivWeight?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                        tvWeight?.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_a))
                        //切换数据
                        setWeightChartData(chartLineView, growLineChartData.weightData)
                    }
                }
            }
            2 -> {
                var mHeaderObj = item as HeaderDataItem
                itemView?.findViewById<TextView>(R.id.tv_title)?.text = mHeaderObj.title
                itemView?.findViewById<TextView>(R.id.tv_subtitle)?.text = mHeaderObj.subTitle
            }
            3 -> {
                val bodyData = item as BodyDataItem
                itemView?.run {
                    findViewById<ImageView>(R.id.icon_iv)?.setImageResource(bodyData.iconRes)
                    findViewById<TextView>(R.id.title_tv)?.text = bodyData.title
                    findViewById<TextView>(R.id.money_tv)?.text = bodyData.subTitle
                    findViewById<TextView>(R.id.tag_tv)?.text = bodyData.tag
                    // A 10dp bottom padding is added only for the last record in a group; every
                    // other row gets zero, which also resets recycled views.
                    findViewById<ConstraintLayout>(R.id.content_cl)?.run { setPadding(0, 0, 0, if (bodyData.isLast) dipToPx(context, 10f) else 0) }
                    findViewById<LinearLayout>(R.id.item_edit_ly)?.setOnClickListener { onEditClick(this@GrowLineAdapter,bodyData, it) }
                    findViewById<FrameLayout>(R.id.item_delete_fl)?.setOnClickListener { onDeleteClick(this@GrowLineAdapter,bodyData, it) }
                    // A tap on the row body goes to onContentClick, which calls onEditListener,
                    // not a separate listener.
                    findViewById<ConstraintLayout>(R.id.content_cl)?.setOnClickListener { onContentClick(this@GrowLineAdapter,bodyData, it) }
                }

            }
        }


    }

    /**
     * 模式为身高时，设置对应的图表数据
     */
    fun setHeightChartData(chartLineView: LineChartView?, heightData: MutableList<Pair<Float, Float>>) {
        // Returns without doing anything when the chart view is absent. Otherwise it rebuilds
        // every axis, series and viewport from scratch on each call, so switching tabs never mixes
        // data from the two modes.
        val lineChartView = chartLineView ?: return
        lineChartView.growLineMode = true

        var babyInfoObject: JSONObject
        var birthDate: Long = -1
        var isBoy = true

        // Gives 73 x positions, months 0 to 72; labels use "岁" at multiples of 12 (12 gives "1岁",
        // 72 gives "6岁") and "月" otherwise.
        val xSize = 73
        val xAxisLabels = mutableListOf<String>()
        val babyInfo = AccountBookPreferences.getDefault().babyInfoKey
        // A missing or empty profile leaves birthDate at -1 and isBoy true; a non-empty string
        // that is not valid JSON makes the JSONObject constructor throw.
        if (!babyInfo.isNullOrEmpty()) {
            babyInfoObject = JSONObject(babyInfo)
            birthDate = babyInfoObject.optLong("birthday", -1)
            isBoy = babyInfoObject.optString("gender", "男") == "男"
        }
        val babyCurrAge = DateUtil.getMonthsBetween(birthDate, System.currentTimeMillis())
        for (i in 0 until xSize) {
            // The current-month check comes first, so with an age of 12 months index 12 reads "本月"
            // instead of "1岁"; because age must be above 0, index 0 always reads "出生".
            if (babyCurrAge > 0 && babyCurrAge.toInt() == i) {
                xAxisLabels.add("本月")
            } else if (i == 0) {
                xAxisLabels.add("出生")
            } else {
                if (i % 12 == 0) {
                    xAxisLabels.add("${i / 12}岁")
                } else {
                    xAxisLabels.add("${i}月")

                }
            }
        }
        val context = AppContextHolder.application

        val xValues = mutableListOf<CharArrayFloatPair>()
        for (i in 0 until xSize) {
            val xPair = CharArrayFloatPair(i.toFloat()).setText(xAxisLabels[i])
            xValues.add(xPair)
        }
        val axisX = AxisConfig(xValues)
        axisX.textColor = Color.parseColor("#BBBBBB")
        axisX.axisColor = Color.parseColor("#BBBBBB")
        axisX.textSize = 9
        axisX.margin = 8
        axisX.offset = dipToPx(context, 8f)
        axisX.isLabelsOutside = true
        axisX.isAutoWidth = true
        axisX.isLabelsInside = false
        axisX.isStacked = true
        val ySize = 160
        val yLabels = mutableListOf<CharArrayFloatPair>()
        // Steps of 5 give 32 labels, 0 to 155 cm; values of 100 and above get two trailing spaces
        // and smaller ones four, so labels with different digit counts pad out to a similar width.
        for (i in 0 until ySize step 5) {
            var xPair: CharArrayFloatPair
            if (i >= 100) {
                xPair = CharArrayFloatPair(i.toFloat()).setText("${i}cm  ")
            } else {
                xPair = CharArrayFloatPair(i.toFloat()).setText("${i}cm    ")
            }

            yLabels.add(xPair)
        }
        val axisY = AxisConfig(yLabels)
        axisY.textColor = Color.parseColor("#BBBBBB")
        axisY.axisColor = Color.parseColor("#BBBBBB")
        axisY.textSize = 9
        axisY.margin = 7

        axisY.isLabelsOutside = true
        axisY.isAutoWidth = true
        axisY.isLabelsInside = false

        val values = mutableListOf<PointValue>()

        // Each pair is read as (month, height): first is the x position and second the y value,
        // labelled with "cm".
        heightData.forEach {

            val pv = PointValue(it.first, it.second).setLabel(it.second.toString() + "cm")
            values.add(pv)
        }
        val series = mutableListOf<ChartStyle>()
        // The user's line is added first so it is series index 0, which the selectValue call at
        // the end relies on.
        val lineStyle = ChartStyle(values)
        lineStyle.color = Color.parseColor("#14BA89")
        lineStyle.isHasLabels = false
        lineStyle.isSmooth = true
        lineStyle.isFilled = false
        lineStyle.isOutlined = true
        lineStyle.spacing = 2
        lineStyle.radius = dipToPx(context, 1.5f)
        lineStyle.isLineVisible = true
        lineStyle.iconResId = com.beltezo.widget.R.drawable.chart_selected_point_bg
        lineStyle.labelColor = Color.parseColor("#13BA89")
        series.add(lineStyle)
        // Boys get BabyBookHelper.THIRD_TYPE and everyone else FIRST_TYPE; these series are drawn
        // together with the user's line.
        if (isBoy) {
            series.addAll(BabyBookHelper.buildGrowthChartSeries(BabyBookHelper.THIRD_TYPE))
        } else {
            series.addAll(BabyBookHelper.buildGrowthChartSeries(BabyBookHelper.FIRST_TYPE))
        }

        val data = LineChartData(series)
        data.axisXBottom = axisX
        data.axisYLeft = axisY
        lineChartView.isInteractive = true
        data.valueLabelsTextColor = Color.parseColor("#14BA89")
        data.valueLabelBackgroundColor = Color.parseColor("#FFFFFF")
        data.valueLabelTextSize = 14

        lineChartView.setLineChartData(data)

        // First and third arguments bound the months (0 to 72.5) and second and fourth the heights
        // (145 down to 30), limiting how far the user can scroll or zoom out.
        val maximumViewport = Viewport(0f, 145f, 72.5f, 30f)

        // The bottom edge is snapped to a multiple of 5, at least 40. Example: a first height of
        // 80 gives 80/5 - 4 = 12, floor 12, times 5 = 60; a first height of 52.3 gives 6.46,
        // raised to 8, so 40.
        val startYHeight = if (heightData.isNotEmpty()) {
            val yBottom = floor(Math.max(8f, heightData[0].second / 5f - 4f))
            yBottom * 5f
        } else 40f
        // Starts four months before the first record, floored and not below 0; a first month of
        // 10.5 gives 6, so the initial window spans months 6 to 12.5.
        val startXMonth = if (heightData.isNotEmpty()) {
            floor(Math.max(0f, heightData[0].first - 4f))
        } else 0f
        // The window shows 6.5 months and 31 cm, e.g. 60 to 91 cm in the example above.
        val currentViewport = Viewport(startXMonth, startYHeight + 31f, startXMonth + 6.5f, startYHeight)
        lineChartView.setMaximumViewport(maximumViewport)
        lineChartView.setCurrentViewport(currentViewport)
        lineChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL)
        lineChartView.setScrollEnabled(true)
        lineChartView.setValueSelectionEnabled(true)

        if (heightData.isNotEmpty()) {
            // Selects the last point of series 0 (the user's line), so the most recent record is
            // highlighted; it is skipped when there are no records, because the index would be -1.
            lineChartView.selectValue(SelectedValue(0, heightData.size - 1, SelectedValue.SelectedValueType.NONE))
        }
    }

    /**
     * 模式为体重时，设置对应的图表数据
     */
    fun setWeightChartData(chartLineView: LineChartView?, heightData: MutableList<Pair<Float, Float>>) {
        // Mirrors setHeightChartData with kilogram axes and a different viewport. In this file it
        // is called with ChartDataItem.weightData, even though the parameter is named heightData.
        val lineChartView = chartLineView ?: return
        lineChartView.growLineMode = true

        var babyInfoObject: JSONObject
        var birthDate: Long = -1
        var isBoy = true

        val xSize = 73
        val xAxisLabels = mutableListOf<String>()
        val babyInfo = AccountBookPreferences.getDefault().babyInfoKey
        if (!babyInfo.isNullOrEmpty()) {
            babyInfoObject = JSONObject(babyInfo)
            birthDate = babyInfoObject.optLong("birthday", -1)
            isBoy = babyInfoObject.optString("gender", "男") == "男"
        }
        val babyCurrAge = DateUtil.getMonthsBetween(birthDate, System.currentTimeMillis())
        for (i in 0 until xSize) {
            if (babyCurrAge > 0 && babyCurrAge.toInt() == i) {
                xAxisLabels.add("本月")
            } else if (i == 0) {
                xAxisLabels.add("出生")
            } else {
                if (i % 12 == 0) {
                    xAxisLabels.add("${i / 12}岁")
                } else {
                    xAxisLabels.add("${i}月")

                }
            }
        }
        val context = AppContextHolder.application

        val xValues = mutableListOf<CharArrayFloatPair>()
        for (i in 0 until xSize) {
            val xPair = CharArrayFloatPair(i.toFloat()).setText(xAxisLabels[i])
            xValues.add(xPair)
        }
        val axisX = AxisConfig(xValues)
        axisX.textColor = Color.parseColor("#BBBBBB")
        axisX.axisColor = Color.parseColor("#BBBBBB")
        axisX.textSize = 9
        axisX.margin = 8
        axisX.offset = dipToPx(context, 8f)
        axisX.isLabelsOutside = true
        axisX.isAutoWidth = true
        axisX.isLabelsInside = false
        axisX.isStacked = true

        // Gives one label per kilogram, 0 to 30; values of 10 and above get six trailing spaces
        // and smaller ones eight, keeping the label widths close.
        val ySize = 31
        val yLabels = mutableListOf<CharArrayFloatPair>()
        for (i in 0 until ySize) {
            var xPair: CharArrayFloatPair
            if (i >= 10) {
                xPair = CharArrayFloatPair(i.toFloat()).setText("${i}kg      ")
            } else {
                xPair = CharArrayFloatPair(i.toFloat()).setText("${i}kg        ")
            }

            yLabels.add(xPair)
        }
        val axisY = AxisConfig(yLabels)
        axisY.textColor = Color.parseColor("#BBBBBB")
        axisY.axisColor = Color.parseColor("#BBBBBB")
        axisY.textSize = 9
        axisY.margin = 7

        axisY.isLabelsOutside = true
        axisY.isAutoWidth = true
        axisY.isLabelsInside = false

        val values = mutableListOf<PointValue>()

        heightData.forEach {

            val pv = PointValue(it.first, it.second).setLabel(it.second.toString() + "kg")
            values.add(pv)
        }
        val series = mutableListOf<ChartStyle>()
        val lineStyle = ChartStyle(values)
        lineStyle.color = Color.parseColor("#14BA89")
        lineStyle.isHasLabels = false
        lineStyle.isSmooth = true
        lineStyle.isFilled = false
        lineStyle.isOutlined = true
        lineStyle.spacing = 2
        lineStyle.radius = dipToPx(context, 1.5f)
        lineStyle.isLineVisible = true
        lineStyle.labelColor = Color.parseColor("#13BA89")
        lineStyle.iconResId = com.beltezo.widget.R.drawable.chart_selected_point_bg
        series.add(lineStyle)
        if (isBoy) {
            // Boys get FOURTH_TYPE and everyone else SECOND_TYPE, while height uses THIRD_TYPE and
            // FIRST_TYPE.
            series.addAll(BabyBookHelper.buildGrowthChartSeries(BabyBookHelper.FOURTH_TYPE))
        } else {
            series.addAll(BabyBookHelper.buildGrowthChartSeries(BabyBookHelper.SECOND_TYPE))
        }


        val data = LineChartData(series)
        data.axisXBottom = axisX
        data.axisYLeft = axisY
        lineChartView.isInteractive = true
        data.valueLabelsTextColor = Color.parseColor("#14BA89")
        data.valueLabelBackgroundColor = Color.parseColor("#FFFFFF")
        data.valueLabelTextSize = 14

        lineChartView.setLineChartData(data)

        // Limits the view to months 0 to 72.5 and weights from 0 up to 29.5 kg.
        val maximumViewport = Viewport(0f, 29.5f, 72.5f, 0.0f)

        // The bottom edge is the first weight minus 4, floored, and not below 2; a first weight of
        // 9.4 gives 5, so the initial window spans 5 to 11.2 kg.
        val startYHeight = if (heightData.isNotEmpty()) {
            floor(Math.max(2f, heightData[0].second - 4f))
        } else 2f
        val startXMonth = if (heightData.isNotEmpty()) {
            floor(Math.max(0f, heightData[0].first - 4f))
        } else 0f
        // The window shows 6.5 months and 6.2 kg, starting at the same month offset rule as the
        // height chart.
        val currentViewport = Viewport(startXMonth, startYHeight + 6.2f, startXMonth + 6.5f, startYHeight)
        lineChartView.setMaximumViewport(maximumViewport)
        lineChartView.setCurrentViewport(currentViewport)
        lineChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL)
        lineChartView.setScrollEnabled(true)
        lineChartView.setValueSelectionEnabled(true)

        if (heightData.isNotEmpty()) {
            lineChartView.selectValue(SelectedValue(0, heightData.size - 1, SelectedValue.SelectedValueType.NONE))
        }
    }

    /**
     * Returns type 2, which must match the header layout registered in init.
     */
    class HeaderDataItem(val title: String, val subTitle: String) : MultiItemEntity {
        override val itemType: Int
            get() = 2
    }

    /**
     * Carries no data; type 4 only inflates its layout.
     */
    class TodayDataItem() : MultiItemEntity {
        override val itemType: Int
            get() = 4
    }

    /**
     * Holds both data sets, so switching tabs needs no reload; each pair is (month, value), with
     * height in cm and weight in kg.
     */
    class ChartDataItem(
        val heightData: MutableList<Pair<Float, Float>>,
        val weightData: MutableList<Pair<Float, Float>>
    ) : MultiItemEntity {
        override val itemType: Int
            get() = 1
    }

    /**
     * The record shown in a type-3 row; isLast is a var so the caller can flag the last row of a
     * group before binding, which controls the extra bottom padding.
     */
    class BodyDataItem(
        var id: Long = 0,
        @DrawableRes val iconRes: Int,
        val title: String,
        val subTitle: String,
        val tag: String,
        var isLast: Boolean = false,
        val rawData: Any? = null,
    ) : MultiItemEntity {
        override val itemType: Int
            get() = 3
    }

    companion object

}

/**
 * Sets chartMode before redrawing, so a later first-bind branch or other reader of chartMode sees
 * the height tab as selected.
 */
fun onHeightTabClick(
    adapter: GrowLineAdapter,
    heightIcon: ImageView?,
    heightText: TextView?,
    weightIcon: ImageView?,
    weightText: TextView?,
    chartView: LineChartView?,
    growLineChartData: GrowLineAdapter.ChartDataItem,
    clickedView: View?
) {
    adapter.chartMode = 1
    // Logs a click event through EventTracker2 under a fixed event name, then restyles the tabs
    // and redraws.
    EventTracker2.logClickEvent("生长记录_记录详情页_身高")
    //切换tab
    heightIcon?.setImageResource(R.drawable.icon_grow_line_btn_checked)
    // color_a marks the selected tab and color_b the unselected one, the same pairing used in
    // convert.
    heightText?.setTextColor(ContextCompat.getColor(adapter.context, com.beltezo.widget.R.color.color_a))
    weightIcon?.setImageResource(R.drawable.icon_grow_line_btn_normal)
    weightText?.setTextColor(ContextCompat.getColor(adapter.context, com.beltezo.widget.R.color.color_b))
    //切换数据
    adapter.setHeightChartData(chartView, growLineChartData.heightData)
}

/**
 * The weight counterpart of onHeightTabClick: it sets chartMode to 2, swaps the tab styling and
 * redraws with weightData.
 */
fun onWeightTabClick(
    adapter: GrowLineAdapter,
    heightIcon: ImageView?,
    heightText: TextView?,
    weightIcon: ImageView?,
    weightText: TextView?,
    chartView: LineChartView?,
    growLineChartData: GrowLineAdapter.ChartDataItem,
    clickedView: View?
) {
    adapter.chartMode = 2
    EventTracker2.logClickEvent("生长记录_记录详情页_体重")
    //切换tab
    heightIcon?.setImageResource(R.drawable.icon_grow_line_btn_normal)
    heightText?.setTextColor(ContextCompat.getColor(adapter.context, com.beltezo.widget.R.color.color_b))
    weightIcon?.setImageResource(R.drawable.icon_grow_line_btn_checked)
    weightText?.setTextColor(ContextCompat.getColor(adapter.context, com.beltezo.widget.R.color.color_a))
    //切换数据
    adapter.setWeightChartData(chartView, growLineChartData.weightData)
}

/**
 * Forwards to onEditListener; nothing happens while that listener is null.
 */
fun onEditClick(adapter: GrowLineAdapter, bodyData: GrowLineAdapter.BodyDataItem, view: View?) {
    adapter.onEditListener?.invoke(bodyData)
}


/**
 * Forwards to onDeleteListener; removing the row from the list is left to that listener.
 */
fun onDeleteClick(adapter: GrowLineAdapter, bodyData: GrowLineAdapter.BodyDataItem, view: View?) {
    adapter.onDeleteListener?.invoke(bodyData)
}

/**
 * Reuses onEditListener, so tapping a record's content opens the same edit flow as its edit
 * button.
 */
fun onContentClick(adapter: GrowLineAdapter, bodyData: GrowLineAdapter.BodyDataItem, view: View?) {
    adapter.onEditListener?.invoke(bodyData)
}
