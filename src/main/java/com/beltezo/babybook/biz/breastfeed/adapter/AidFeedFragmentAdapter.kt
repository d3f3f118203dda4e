/*
 * Supplies a RecyclerView with mixed rows for aid-feed records: a line chart of daily counts, date
 * headers, record rows, a before-today marker and an empty placeholder. Each row type is
 * registered in init against a layout, and convert dispatches on the item's itemType constant.
 * Chart rows go through updateChart, which builds the X labels, the Y axis and one line series,
 * then passes the maxValue set by buildYAxis to the chart styling. Record rows report taps through
 * itemClickListener and deleteListener, which the owner assigns.
 */
package com.beltezo.babybook.biz.breastfeed.adapter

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
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.LineChartData
import unnamed.AxisConfig
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.ChartStyler
import unnamed.PointValue

class AidFeedFragmentAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(ArrayList()) {

    /**
     * Called with the tapped row's DataItem when its delete area is clicked; while null, those
     * clicks do nothing.
     */
    var deleteListener : ((DataItem)-> Unit)? = null
    var itemClickListener : ((DataItem)-> Unit)? = null

    /**
     * Written by buildYAxis and read by setupLineChart in updateChart. The axis must be
     * built before styling.
     */
    var maxValue = 0f

    // ---- Chart style ----
    private val labelWidth = 6
    private val chartStyler = ChartStyler()

    /**
     * Lazy, so the color is looked up from the adapter's context on first use rather than at
     * construction.
     */
    private val lineColor by lazy {
        ContextCompat.getColor(
            context,
            R.color.baby_feed_aid_feed_chart_line_color,
        )
    }

    private val selectedLineColor by lazy {
        ContextCompat.getColor(
            context,
            R.color.baby_feed_aid_feed_chart_line_color,
        )
    }

    private val selectedPointBg = drawable.chart_selected_point_bg_purple

    private val valueLabelTextColor by lazy {
        ContextCompat.getColor(
            context,
            R.color.baby_feed_aid_feed_chart_line_color,
        )
    }

    /**
     * Pairs each itemType constant with its row layout; the item classes below return these same
     * constants.
     */
    init {
        addItemType(IT_CHART, R.layout.item_aid_feed_chart)
        addItemType(IT_BEFORE_TODAY, R.layout.item_before_today)
        addItemType(IT_DATE, R.layout.item_aid_feed_date)
        addItemType(IT_DATA, R.layout.item_aid_feed_data)
        addItemType(IT_EMPTY, R.layout.item_empty_layout)
    }

    /**
     * Marks the first chart bind of this adapter instance; once set to false it stays false.
     */
    var firstBind = true

    override fun convert(helper: ExtensionViewHolder, item: MultiItemEntity) {
        when (item.itemType) {

            IT_CHART -> {
                val chartItem = item as ChartItem
                val view: LineChartView? = helper.rootView?.findViewById(R.id.cv_aid_feed)
                updateChart(view, chartItem.breastFeedData)

                if (firstBind) { // 首次绑定
                    firstBind = false
                    updateChart(view, chartItem.breastFeedData)
                }
            }

            IT_DATE -> {
                val dateItem = item as DateItem
                helper.rootView?.findViewById<TextView>(R.id.tv_title)?.text = dateItem.title
                // The subtitle joins the item's own subtitle with the baby's age at dateItem.time,
                // worked out from the stored birthday (-1 when none is stored).
                helper.rootView?.findViewById<TextView>(R.id.tv_subtitle)?.text =
                    dateItem.subTitle + " " + BabyBookHelper.formatBabyAge(
                        birthday,
                        dateItem.time
                    )
                helper.rootView?.findViewById<TextView>(R.id.tv_count)?.text = dateItem.count
            }

            IT_DATA -> {
                val dataItem = item as DataItem
                helper.rootView?.findViewById<ImageView>(R.id.icon_iv)
                    ?.setImageResource(dataItem.iconRes)
                helper.rootView?.findViewById<TextView>(R.id.title_tv)?.text = dataItem.title
                helper.rootView?.findViewById<TextView>(R.id.tag_tv)?.text = dataItem.tag

                val contentCl =
                    helper.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)

                // The edit area and the whole content area both report to itemClickListener; only
                // the delete area calls deleteListener.
                helper.rootView?.findViewById<LinearLayout>(R.id.item_edit_ly)
                    ?.setOnClickListener {
                        itemClickListener?.invoke(dataItem)
                    }

                helper.rootView?.findViewById<FrameLayout>(R.id.item_delete_fl)
                    ?.setOnClickListener {
                        deleteListener?.invoke(dataItem)
                    }

                helper.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)
                    ?.setOnClickListener {
                        itemClickListener?.invoke(dataItem)
                    }

            }

        }
    }

    private fun updateChart(view: LineChartView?, list: List<BabyBookHelper.DailyRecord>) {
        if (view == null) return

        val h = chartStyler.buildXAxisLabels(list)
        // Must run before setupLineChart because it recomputes maxValue.
        var h1 = buildYAxis(list)
        var series = buildLineSeries(list)
        var x = LineChartData(series)
        x.setAxisXBottom(h)
        x.setAxisYLeft(h1)
        chartStyler.styleDataSet(x, valueLabelTextColor)
        view.setLineChartData(x)

        // 应用统一样式
        chartStyler.setupLineChart(view, list, maxValue)
    }

    // ---------- 出生信息 ----------

    private val birthday: Long
        get() {
            // Baby info is stored as a JSON string. A missing or empty value gives -1, and text
            // that is not valid JSON makes the JSONObject constructor throw.
            val key = AccountBookPreferences.getDefault().babyInfoKey
            if (key.isNullOrEmpty()) return -1L
            // An object without "birthday" also yields -1.
            return JSONObject(key).optLong("birthday", -1)
        }

    // ---------- 数据构建 ----------

    fun buildLineSeries(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): ArrayList<ChartStyle> {

        // Adds one point per day: x is the list index and y is the feed count, labelled like "3次".
        // An empty list gives a line with no points.
        val points = ArrayList<PointValue>()

        feedEntryList.forEachIndexed { index, entry ->
            points.add(
                PointValue(index.toFloat(), entry.feedCount.toFloat()).setLabel("${entry.feedCount}次")
            )
        }

        val lines = ArrayList<ChartStyle>()

        // All points go into one line, so the returned list always holds exactly one series.
        val line = ChartStyle(points)
        chartStyler.styleLine(line, lineColor, selectedLineColor, selectedPointBg)
        lines.add(line)

        return lines
    }

    fun buildYAxis(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): AxisConfig {

        // The ticks are fixed and do not depend on the records: maxValue 8 gives a step of 2,
        // producing ticks 0, 2, 4, 6 and 8.
        val yValues = ArrayList<CharArrayFloatPair>()
        maxValue = 8f
        val count = (maxValue / 4).toInt()

        for (i in 0..4) {
            val value = count * i
            // The largest tick equals 8, so maxValue stays 8 through this loop.
            maxValue = Math.max(maxValue, value.toFloat())
            // 标签尾部补空格，使各刻度文字宽度一致
            var text = "${value}次 "
            // Each label, such as "4次 ", is 3 characters long, so padCount is 3 and three
            // double-space groups are appended.
            val padCount = labelWidth - text.length
            for (j in 1..padCount) {
                text += "  "
            }
            yValues.add(CharArrayFloatPair(value.toFloat()).setText(text))
        }
        // Adds one step of headroom (8 + 2 = 10), the value later given to setupLineChart.
        maxValue += count

        val h = AxisConfig(yValues)
        chartStyler.styleYAxis(h)
        return h
    }

    // ---------- ItemEntity：图表 ----------

    class ChartItem(
        val breastFeedData: List<BabyBookHelper.DailyRecord>
    ) : MultiItemEntity {
        override val itemType: Int = IT_CHART
    }

    /**
     * A record row. convert shows iconRes, title and tag, and passes the whole item to the click
     * and delete listeners.
     */
    class DataItem(
         val time:Long = 0L,
        @DrawableRes val iconRes: Int,
        val title: String,
        val subTitle: String,
        val tag: String,
        var isLast: Boolean = false,
         val rawData: Any? = null
    ) : MultiItemEntity {
        override val itemType = IT_DATA
    }

    /**
     * A date header row. count is shown as given, and time is the moment used for the age text.
     */
    class DateItem(
        val title: String,
        val subTitle: String,
        val count: String,
         val time:Long,
    ) : MultiItemEntity {
        override val itemType = IT_DATE
    }

    /**
     * Marker and empty rows carry no data. convert has no branch for them, so only their layouts
     * appear.
     */
    class BeforeTodayItem(
    ) : MultiItemEntity {
        override val itemType = IT_BEFORE_TODAY
    }

    class EmptyItem(
    ) : MultiItemEntity {
        override val itemType = IT_EMPTY
    }


    /**
     * These values are the row-type keys given to addItemType, so each must be distinct.
     */
    companion object {
        const val IT_CHART = 1
        const val IT_DATA = 3
        const val IT_EMPTY = 5
        const val IT_BEFORE_TODAY = 4
        const val IT_DATE = 2
    }

}
