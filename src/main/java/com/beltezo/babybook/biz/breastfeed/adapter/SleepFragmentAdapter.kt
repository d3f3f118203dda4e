/*
 * Drives a list of sleep records: a line chart of daily totals, date header rows, and record rows
 * with edit and delete actions, plus empty-state and "before today" rows that only show their
 * layouts. Each row model reports an item type, which the init block maps to a layout; convert
 * then casts the model by that type and fills in its views. For the chart, bindChart builds x-axis
 * labels, a fixed 0–24h y-axis and one line of points, and hands them to the shared ChartStyler.
 * Click callbacks are nullable properties that are read when a row is tapped, so they can be set
 * before or after rows are bound.
 */
package com.beltezo.babybook.biz.breastfeed.adapter

import android.annotation.SuppressLint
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
import com.beltezo.widget.R.drawable
import com.beltezo.widget.chart.view.LineChartView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.AxisConfig
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.ChartStyler
import unnamed.DateUtil
import unnamed.LineChartData
import unnamed.PointValue

/**
 * Each model's itemType must match the class that convert casts it to, or binding throws
 * ClassCastException.
 */
class SleepFragmentAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(mutableListOf()) {

    // =========================
    // 通用配置属性
    // =========================
    var onDeleteListener: ((SleepItem) -> Unit)? = null
    /**
     * This has the same effect as assigning onDeleteListener; with null, tapping delete does
     * nothing.
     */
    fun setDeleteListener(listener: ((SleepItem) -> Unit)?) {
        onDeleteListener = listener
    }

    /**
     * Both the edit button and the content area of a data row fire this listener.
     */
    var onItemClickListener: ((SleepItem) -> Unit)? = null
    fun setItemClickListener(listener: ((SleepItem) -> Unit)?) {
        onItemClickListener = listener
    }
    // 为 true 时，下次绑定图表会再绘制一次
    private var needsInitialDraw: Boolean = false
    /**
     * Passing true makes the next chart bind draw twice, as the first bind after construction
     * does.
     */
    fun setNeedsInitialDraw(value: Boolean) {
        needsInitialDraw = value
    }

    /**
     * This is the top of the y range given to setupLineChart; each buildYLabels call resets it and
     * leaves it at 30 (24h plus one 6h step).
     */
    private var maxLabelValue: Float = 0f
    /**
     * Labels shorter than this many characters get two spaces appended for each missing character.
     */
    private val labelWidth: Int = 6
    /**
     * One styler instance styles the line, both axes and the chart view on every bind.
     */
    private val chartHelper = ChartStyler()
    /**
     * The color is looked up from the adapter's context on first read during binding; all three
     * colour properties read the same color resource.
     */
    val lineColor by lazy {
        ContextCompat.getColor(context, R.color.baby_feed_sleep_chart_line_color)
    }

    val selectedLineColor by lazy {
        ContextCompat.getColor(context, R.color.baby_feed_sleep_chart_line_color)
    }

    private val selectedPointBg = drawable.chart_selected_point_bg_orange

    val valueLabelTextColor by lazy {
        ContextCompat.getColor(context, R.color.baby_feed_sleep_chart_line_color)
    }

    /**
     * TYPE_BEFORE_TODAY and TYPE_EMPTY have no branch in convert, so their rows show the layout
     * exactly as inflated.
     */
    init {
        addItemType(TYPE_CHART, R.layout.item_aid_feed_chart)
        addItemType(TYPE_BEFORE_TODAY, R.layout.item_before_today)
        addItemType(TYPE_DATE, R.layout.item_sleep_date)
        addItemType(TYPE_DATA, R.layout.item_sleep_data)
        addItemType(TYPE_EMPTY, R.layout.item_empty_layout)
        needsInitialDraw = true
    }

    override fun convert(helper: ExtensionViewHolder, item: MultiItemEntity) {
        when (item.itemType) {

            // The model must be a BreastFeedItem; its entries supply both the x positions and the
            // plotted values.
            TYPE_CHART -> {
                val chartItem = item as BreastFeedItem
                val chartView = helper.rootView?.findViewById<LineChartView?>(R.id.cv_aid_feed)
                bindChart(chartView, chartItem.entries)
                // 首次绑定时再绘制一次
                if (needsInitialDraw) {
                    // The flag is cleared before the second draw, so only this bind repeats; later
                    // binds draw once.
                    needsInitialDraw = false
                    bindChart(chartView, chartItem.entries)
                }
            }

            TYPE_DATE -> {
                val dateItem = item as SleepDateItem
                helper.rootView?.findViewById<TextView?>(R.id.tv_title)?.text = dateItem.title
                // The subtitle is the item's subtitle, a space, and the age computed from the
                // saved birthday and this row's time; the birthday is -1 when none is saved.
                helper.rootView?.findViewById<TextView?>(R.id.tv_subtitle)?.text =
                    "${dateItem.subTitle} ${BabyBookHelper.formatBabyAge(getBirthdayMillis(), dateItem.time)}"
                helper.rootView?.findViewById<TextView?>(R.id.tv_count)?.text = dateItem.count

            }

            TYPE_DATA -> {
                // The same SleepItem instance is passed to every callback of this row.
                val dataItem = item as SleepItem
                helper.rootView?.findViewById<ImageView?>(R.id.icon_iv)?.setImageResource(dataItem.iconRes)
                helper.rootView?.findViewById<TextView?>(R.id.title_tv)?.text = dataItem.title
                helper.rootView?.findViewById<TextView?>(R.id.money_tv)?.text = dataItem.subTitle
                helper.rootView?.findViewById<TextView?>(R.id.tag_tv)?.text = dataItem.tag
                helper.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)
                // 编辑按钮点击
                val editButton = helper.rootView?.findViewById<LinearLayout>(R.id.item_edit_ly)
                // The listener property is read at click time, so a listener set after binding
                // still applies to this row.
                editButton?.setOnClickListener {
                    onItemClickListener?.invoke(dataItem)
                }

                // 删除按钮点击
                val deleteButton = helper.rootView?.findViewById<FrameLayout>(R.id.item_delete_fl)
                // This adapter does not remove the row; it only passes the item on.
                deleteButton?.setOnClickListener {
                    onDeleteListener?.invoke(dataItem)
                }

                helper.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)?.setOnClickListener {
                    onItemClickListener?.invoke(dataItem)
                }
            }
        }
    }

    /**
     * A fresh LineChartData is built on each call and replaces the old one, so binding the same
     * list again redraws the same chart.
     */
    fun bindChart(
        chartView: LineChartView?,
        feedEntryList: List<BabyBookHelper.DailyRecord?>
    ) {
        // The view lookup in convert may return null; in that case nothing is built.
        if (chartView == null) return
        // 1) 构建坐标轴与折线数据
        val xAxis = buildXLabels(feedEntryList)
        // This call must come before setupLineChart below, because it sets the maxLabelValue that
        // call receives.
        val yAxis = buildYLabels(feedEntryList)
        val lines = buildChartData(feedEntryList)
        val lineChartData = LineChartData(lines)
        lineChartData.setAxisXBottom(xAxis)
        lineChartData.setAxisYLeft(yAxis)
        chartHelper.styleDataSet(lineChartData, valueLabelTextColor)
        // 2) 每次绑定都设置新数据
        chartView.setLineChartData(lineChartData)
        // 3) 设置图表样式
        chartHelper.setupLineChart(chartView, feedEntryList, maxLabelValue)
    }


    /**
     * The preference is parsed as JSON and its birthday field is returned, or -1 when the string
     * is null or empty or the field is absent. A non-JSON string makes the JSONObject constructor
     * throw JSONException.
     */
    fun getBirthdayMillis(): Long {
        val birthdayStr: String? = AccountBookPreferences.getDefault().babyInfoKey
        if (birthdayStr.isNullOrEmpty()) return -1
        val json = JSONObject(birthdayStr)
        return json.optLong("birthday", -1)
    }

    /**
     * Each record becomes one point: x is its position in the list, y its feedTotal. For totals 7
     * and 9 the points are (0,7) labelled "7h" and (1,9) labelled "9h". A null entry throws
     * NullPointerException at the !!.
     */
    fun buildChartData(feedEntryList: List<BabyBookHelper.DailyRecord?>): MutableList<ChartStyle> {
        val pointValues: MutableList<PointValue> = ArrayList()
        var xIndex = 0
        for (feedEntry in feedEntryList) {
            val pointValue = PointValue(xIndex.toFloat(), feedEntry!!.feedTotal.toFloat())
            pointValue.setLabel("${feedEntry.feedTotal}h")
            pointValues.add(pointValue)
            xIndex++
        }

        val chartStyles: MutableList<ChartStyle> =
            ArrayList<ChartStyle>()
        val line = ChartStyle(pointValues)
        // 由 ChartStyler 设置折线及选中点样式
        chartHelper.styleLine(
            line,
            lineColor,
            selectedLineColor,
            selectedPointBg
        )
        // The chart always carries exactly one line.
        chartStyles.add(line)
        return chartStyles
    }

    /**
     * The axis is fixed rather than derived from the records: 0h, 6h, 12h, 18h and 24h.
     */
    fun buildYLabels(feedEntryList: List<BabyBookHelper.DailyRecord?>): AxisConfig {
        val yValues: MutableList<CharArrayFloatPair?> = ArrayList<CharArrayFloatPair?>()
        maxLabelValue = 24f

        val labelCount = 4
        // 24 / 4 gives a step of 6.
        val labelStep  = (maxLabelValue / labelCount.toFloat()).toInt()

        for (i in 0..labelCount) {
            // No label goes above 24, so this leaves the value at 24.
            maxLabelValue = maxOf(maxLabelValue, (labelStep * i).toFloat())

            var value = labelStep * i
            var valueStr = "${value}h"
            val valueStrLength = valueStr.length
            // For example, "6h" has length 2, so padding is 4 and eight spaces are appended, while
            // "24h" gets six. Padding of zero or less makes repeat run no times.
            val padding = labelWidth - valueStrLength
            repeat(padding) {
                valueStr += ("  " )
            }

            val label = CharArrayFloatPair(value.toFloat()).setText(valueStr)
            yValues.add(label)
        }
        // This adds one step of headroom above the top label: 24 + 6 = 30.
        maxLabelValue += labelStep.toFloat()

        // 构造 AxisConfig
        val axisY = AxisConfig(yValues)
        chartHelper.styleYAxis(axisY)
        return axisY
    }

    /**
     * Labels sit at the same indices as the points from buildChartData, so both must come from the
     * same list.
     */
    @SuppressLint("SimpleDateFormat")
    fun buildXLabels(feedEntryList: List<BabyBookHelper.DailyRecord?>): AxisConfig {
        val xValues: MutableList<CharArrayFloatPair?> = ArrayList<CharArrayFloatPair?>()
        // The pattern gives a two-digit month and day, so 1 March becomes "03月01日".
        val sdf: DateFormat = SimpleDateFormat("MM月dd日")

        var xIndex = 0
        for (feedEntry in feedEntryList) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = feedEntry!!.date
            // The today check comes first, so a 1st that is today shows "今天". Other days show only
            // the day number, so the 15th becomes "15日".
            if (DateUtil.isToday(calendar.time.time)) {
                // 今天显示"今天"
                xValues.add(CharArrayFloatPair(xIndex.toFloat()).setText("今天"))
            } else if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                // 1号点显示月份
                xValues.add(CharArrayFloatPair(xIndex.toFloat()).setText(sdf.format(feedEntry.date)))
            } else {
                // 其他日期显示日期
                xValues.add(
                    CharArrayFloatPair(xIndex.toFloat()).setText(calendar.get(Calendar.DAY_OF_MONTH).toString() + "日")
                )
            }

            xIndex++
        }
        // 构造 AxisConfig
        val axisX = AxisConfig(xValues)
        chartHelper.styleXAxis(axisX)
        return axisX
    }

    /**
     * Replacing entries changes what the next bind of this row draws.
     */
    class BreastFeedItem(breastFeedData: List<BabyBookHelper.DailyRecord?>) : MultiItemEntity {
        override val itemType: Int = TYPE_CHART
        var entries: List<BabyBookHelper.DailyRecord?> = breastFeedData
    }

    /**
     * Empty and before-today models carry no data; only their type is used.
     */
    class EmptyItem : MultiItemEntity {
        override val itemType: Int = TYPE_EMPTY
    }

    class BeforeTodayItem : MultiItemEntity {
        override val itemType: Int = TYPE_BEFORE_TODAY
    }


    /**
     * 一级菜单：日期
     */
    class SleepDateItem(
        var title: String,
        var subTitle: String,
        var count: String,
        var time: Long
    ) : MultiItemEntity {

        override val itemType: Int = TYPE_DATE
    }

    /**
     * 二级菜单：数据行
     */
    class SleepItem(
        var time: Long = 0L,
        @param:DrawableRes @field:DrawableRes val iconRes: Int,
        var title: String,
        var subTitle: String,
        var tag: String,
        var isLast: Boolean = false,
        var rawData: Any? = null
    ) : MultiItemEntity {

        override val itemType: Int = TYPE_DATA
    }

    /**
     * The item type ids must stay distinct, because init maps each id to one layout.
     */
    companion object {
        private const val TYPE_CHART: Int = 1
        private const val TYPE_DATE: Int = 2
        private const val TYPE_DATA: Int = 3
        private const val TYPE_BEFORE_TODAY: Int = 4
        private  const val TYPE_EMPTY :Int = 5

    }
}
