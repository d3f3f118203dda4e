/*
 * Backs a RecyclerView list made of a chart row, day header rows, record rows, a before-today row
 * and an empty row. Each row kind is chosen by its itemType and inflated from the layout
 * registered in init. convert draws either a pee-count or a poop-count line chart for the chart
 * row, depending on which of its two tabs is selected, and fills headers and records from their
 * item fields. The two chart paths share chartMax: the y-axis label builder sets it and
 * setupLineChart then reads it, so the labels must be built before the chart is set up. Record
 * rows pass their clicks to the editListener and deleteListener callbacks.
 */
package com.beltezo.babybook.biz.breastfeed.adapter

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
import com.beltezo.widget.chart.view.LineChartView
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.AxisConfig
import unnamed.CharArrayFloatPair
import unnamed.ChartStyler
import unnamed.ChartStyle
import unnamed.LineChartData
import unnamed.PointValue
import kotlin.math.max

/**
 * Keeps the tab selection and the y-axis maximum between binds, so state from one chart bind
 * carries into the next.
 */
class ExcrementFragmentAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(arrayListOf()) {

    /**
     * Called with the bound record when its edit area or content area is tapped. The click lambdas
     * read these properties at tap time, so a listener set after binding still takes effect, and a
     * null listener makes the tap do nothing.
     */
    var editListener: ((DataItem) -> Unit)? = null
    var deleteListener: ((DataItem) -> Unit)? = null

    // 图表 y 轴的最大值
    private var chartMax : Float = 0f

    // y 轴标签补齐到的长度
    private var labelLength = 6

    // 图表样式助手
    private var chartHelper = ChartStyler()

    /**
     * Resolved lazily, so the adapter's context is read on the first chart draw rather than at
     * construction. The selected line color and value label color below resolve to the same color
     * resource.
     */
    private val lineColor by lazy { ContextCompat.getColor(context, R.color.baby_feed_excrement_chart_line_color) }

    private val selectedLineColor by lazy { ContextCompat.getColor(context, R.color.baby_feed_excrement_chart_line_color) }

    /**
     * Drawable passed to styleLine for the highlighted point of both charts.
     */
    private var selectedPointBg = com.beltezo.widget.R.drawable.chart_selected_point_bg_blue

    private val valueLabelTextColor by lazy { ContextCompat.getColor(context, R.color.baby_feed_excrement_chart_line_color) }

    // 首次绑定图表时默认选中第一个图表
    var firstDraw = true

    // Whether the feed tab is the selected tab of the chart row.
    private var feedTabSelected = true

    /**
     * Ties each view type to its row layout; these ids must match the itemType each entity class
     * returns.
     */
    init {
        addItemType(TYPE_EXCREMENT_CHART, R.layout.item_excrement_chart)
        addItemType(TYPE_BEFORE_TODAY, R.layout.item_before_today)
        addItemType(TYPE_EXCREMENT_DATE, R.layout.item_excrement_date)
        addItemType(TYPE_EXCREMENT_DATA, R.layout.item_excrement_data)
        addItemType(TYPE_EMPTY, R.layout.item_empty_layout)
    }

    /**
     * Binds a row by its itemType and casts it to the matching entity class. Before-today and
     * empty rows have no branch here, so their layouts are shown without binding.
     */
    override fun convert(helper: ExtensionViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            TYPE_EXCREMENT_CHART -> {
                val breastFeedChart = item as BreastFeedItem
                val chartView = helper.rootView?.findViewById<LineChartView>(R.id.cv_breast_feed)
                val feedLayout = helper.rootView?.findViewById<LinearLayout>(R.id.ll_breast_feed)
                val feedIconView = helper.rootView?.findViewById<ImageView>(R.id.iv_breast_feed)
                val feedTitleView = helper.rootView?.findViewById<TextView>(R.id.tv_breast_feed)
                val countLayout = helper.rootView?.findViewById<LinearLayout>(R.id.ll_breast_count)
                val countIconView = helper.rootView?.findViewById<ImageView>(R.id.iv_breast_count)
                val countTitleView = helper.rootView?.findViewById<TextView>(R.id.tv_breast_count)
                // Tapping the feed tab marks it selected, checks its icon, darkens its title and
                // dims the count tab. It then redraws the chart with pee counts from the list
                // captured at this bind.
                feedLayout?.setOnClickListener {
                    feedTabSelected = true

                    feedIconView?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    feedTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_312F2C
                        )
                    )
                    countIconView?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    countTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_80
                        )
                    )
                    setFeedChartData(chartView, breastFeedChart.breastFeedData)

                }
                // Mirrors the feed tab: marks the count tab selected, swaps the icon and title
                // styling, and redraws the chart with poop counts.
                countLayout?.setOnClickListener {
                    feedTabSelected = false

                    feedIconView?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    feedTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_80
                        )
                    )
                    countIconView?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    countTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_312F2C
                        )
                    )
                    setCountChartData(chartView, breastFeedChart.breastFeedData)

                }
                // The first bind selects the feed tab. Every bind redraws the chart for the
                // selected tab, and the two click listeners capture the data from that bind.
                if (firstDraw || feedTabSelected) {
                    // Once firstDraw is cleared, later binds leave feedTabSelected alone, so a
                    // rebind keeps whichever tab the user last chose.
                    firstDraw = false
                    feedTabSelected = true
                    feedIconView?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    feedTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_312F2C
                        )
                    )
                    countIconView?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    countTitleView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.beltezo.widget.R.color.color_on_surface_80
                        )
                    )
                    setFeedChartData(chartView, breastFeedChart.breastFeedData)
                } else {
                    // Reuses the count tab's listener to restore its styling and its poop-count
                    // chart; if the count layout is not found, nothing is redrawn.
                    countLayout?.callOnClick()
                }
            }

            TYPE_EXCREMENT_DATE -> {
                item as DateHeaderItem
                helper.rootView?.findViewById<TextView>(R.id.tv_title)?.text = item.title
                val subTitle = item.subTitle
                // The age runs from the stored birthday to this header's time; when no birthday is
                // stored, getBirthdayMillis supplies -1.
                helper.rootView?.findViewById<TextView>(R.id.tv_subtitle)?.text =
                    subTitle + " " + BabyBookHelper.formatBabyAge(getBirthdayMillis(), item.time)
                helper.rootView?.findViewById<TextView>(R.id.tv_count)?.text = item.count
            }

            TYPE_EXCREMENT_DATA -> {
                item as DataItem
                helper.rootView?.findViewById<ImageView>(R.id.icon_iv)?.setImageResource(item.iconRes)
                helper.rootView?.findViewById<TextView>(R.id.title_tv)?.text = item.title
                helper.rootView?.findViewById<TextView>(R.id.money_tv)?.text = item.subTitle
                helper.rootView?.findViewById<TextView>(R.id.tag_tv)?.text = item.tag

                val contentCl = helper.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)
                val editLy = helper.rootView?.findViewById<LinearLayout>(R.id.item_edit_ly)
                // Both the edit area and the whole content area open editing with the same item,
                // while only the delete frame triggers deletion.
                editLy?.setOnClickListener {
                    editListener?.invoke(item)
                }

                val deleteFl = helper.rootView?.findViewById<FrameLayout>(R.id.item_delete_fl)
                deleteFl?.setOnClickListener {
                    deleteListener?.invoke(item)
                }
                contentCl?.setOnClickListener {
                    editListener?.invoke(item)
                }
            }
        }
    }

    /**
     * Carries the daily records for the chart; the tab listeners keep this list as it was at the
     * bind that set them.
     */
    class BreastFeedItem(var breastFeedData: List<BabyBookHelper.DailyRecord>) :
        MultiItemEntity {

        override val itemType: Int
            get() = TYPE_EXCREMENT_CHART
    }

    /**
     * Day header row; count is shown exactly as given, so it must already be formatted text.
     */
    class DateHeaderItem(
        var title: String,
        var subTitle: String,
        var count: String,
        var time: Long,
    ) :
        MultiItemEntity {

        override val itemType: Int
            get() = TYPE_EXCREMENT_DATE
    }

    /**
     * Record row. convert reads only iconRes, title, subTitle and tag, and the whole item is
     * passed to the edit and delete listeners.
     */
    class DataItem(
        var time: Long = 0,
        @DrawableRes
        var iconRes: Int,
        var title: String,
        var subTitle: String,
        var tag: String,
        var isLast: Boolean = false,
        var rawData: Any? = null
    ) : MultiItemEntity {

        override val itemType: Int
            get() = TYPE_EXCREMENT_DATA
    }

    /**
     * Row with no fields; its layout is shown without any binding.
     */
    class BeforeTodayItem : MultiItemEntity {

        override val itemType: Int
            get() = TYPE_BEFORE_TODAY
    }

    /**
     * Placeholder row, likewise shown without binding.
     */
    class EmptyItem : MultiItemEntity {
        override val itemType: Int
            get() = TYPE_EMPTY
    }

    /**
     * View type ids. Each must be unique because addItemType keys the layouts by them.
     */
    companion object {
        const val TYPE_BEFORE_TODAY = 4
        const val TYPE_EXCREMENT_CHART = 1
        const val TYPE_EXCREMENT_DATE = 2
        const val TYPE_EXCREMENT_DATA = 3
        const val TYPE_EMPTY = 5
    }

    /**
     * Draws the pee-count line. The x labels, the y labels and one styled line are put into
     * LineChartData and set on the view. buildFeedLabels runs before setupLineChart, so
     * setupLineChart receives the 25f maximum for this chart. Returns without drawing when the
     * view was not found.
     */
    fun setFeedChartData(
        breastFeedChart: LineChartView?,
        feedEntries: List<BabyBookHelper.DailyRecord>
    ) {
        if (breastFeedChart == null) return
        val xAxisBottomLabel = chartHelper.buildXAxisLabels(feedEntries)
        val excrementLabelY = buildFeedLabels(feedEntries)
        val chartEntriesArray = buildFeedEntries(feedEntries)
        val lineChartData = LineChartData(chartEntriesArray)
        lineChartData.setAxisXBottom(xAxisBottomLabel)
        lineChartData.setAxisYLeft(excrementLabelY)
        chartHelper.styleDataSet(lineChartData , valueLabelTextColor)
        breastFeedChart.setLineChartData(lineChartData)
        chartHelper.setupLineChart(breastFeedChart, feedEntries , chartMax)
    }

    /**
     * Follows the same steps as setFeedChartData, but plots poop counts and uses buildCountLabels,
     * which leaves chartMax at 10f.
     */
    fun setCountChartData(
        breastFeedChart: LineChartView?,
        feedEntries: List<BabyBookHelper.DailyRecord>
    ) {
        if (breastFeedChart == null) return
        val xAxisBottomLabel = chartHelper.buildXAxisLabels(feedEntries)
        val excrementLabelY = buildCountLabels(feedEntries)
        val chartEntriesArray = buildCountEntries(feedEntries)
        val lineChartData = LineChartData(chartEntriesArray)
        lineChartData.setAxisXBottom(xAxisBottomLabel)
        lineChartData.setAxisYLeft(excrementLabelY)
        chartHelper.styleDataSet(lineChartData  , valueLabelTextColor)
        breastFeedChart.setLineChartData(lineChartData)
        chartHelper.setupLineChart(breastFeedChart, feedEntries , chartMax)
    }

    /**
     * Reads the baby info JSON kept in the default preferences and returns its birthday field.
     * Returns -1 when the preference is null or empty, or when the field is absent.
     */
    private fun getBirthdayMillis(): Long {
        val babyInfoKey = AccountBookPreferences.getDefault().babyInfoKey
        return if (!babyInfoKey.isNullOrEmpty()) {
            val jsonObject = JSONObject(babyInfoKey)
            jsonObject.optLong("birthday", -1L)
        } else {
            -1L
        }
    }

    /**
     * Builds one line with a point per day: x is the day's index in the list and y is its pee
     * count, labelled with the count followed by 次. For example, a third day with 4 pees becomes
     * point (2, 4) labelled 4次. An empty list gives a line with no points.
     */
    private fun buildFeedEntries(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val chartData = ArrayList<PointValue>()
        for ((index, entry) in feedEntryList.withIndex()) {
            chartData.add(PointValue(index.toFloat(), entry.peeCount.toFloat()).setLabel("${entry.peeCount}次"))
        }
        val lineChartArray = ArrayList<ChartStyle>()
        val chartDataSet = ChartStyle(chartData)
        chartHelper.styleLine(chartDataSet, lineColor, selectedLineColor, selectedPointBg)
        lineChartArray.add(chartDataSet)
        return lineChartArray
    }

    /**
     * Same as buildFeedEntries, but each point's y value and label come from poopCount.
     */
    private fun buildCountEntries(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val chartData = ArrayList<PointValue>()
        for ((index, entry) in feedEntryList.withIndex()) {
            chartData.add(PointValue(index.toFloat(), entry.poopCount.toFloat()).setLabel("${entry.poopCount}次"))
        }
        val lineChartArray = ArrayList<ChartStyle>()
        val chartDataSet = ChartStyle(chartData)
        chartHelper.styleLine(chartDataSet, lineColor, selectedLineColor, selectedPointBg)
        lineChartArray.add(chartDataSet)
        return lineChartArray
    }

    /**
     * Builds a fixed y axis that does not depend on the records: step is 20 / 4 = 5, giving labels
     * 0, 5, 10, 15 and 20.
     */
    private fun buildFeedLabels(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val labelYArray = mutableListOf<CharArrayFloatPair>()

        // 最大值
        chartMax = 20f

        // 分为4步，从0开始
        val step = (chartMax / 4).toInt()

        // 生成 0 到 4 步共 5 个标签，之后最大值再加一步
        for (i in 0..4) {
            // 调整图表最大值
            chartMax = max(chartMax, (i * step).toFloat())
            val str = (i * step).toString()
            var desc = ("${str}次")
            // For "0次" the length is 2, so repeatCount is 4 and four passes append eight spaces;
            // for "20次" three passes append six. When repeatCount is zero or less, the range
            // 1..repeatCount is empty and nothing is appended.
            val repeatCount = labelLength - desc.length
            for (j in 1..repeatCount) {
                // 标签长度不足时补空格
                desc = "$desc  "
            }
            labelYArray.add(CharArrayFloatPair((i * step).toFloat()).setText(desc))
        }
        // The loop never raises chartMax above 20, because the top label is 4 × 5. Adding one step
        // leaves headroom, so setupLineChart gets 25.
        chartMax += step

        val axis = AxisConfig(labelYArray)
        chartHelper.styleYAxis(axis)
        return axis
    }

    /**
     * Fixed axis for poop counts: step is 8 / 4 = 2, giving labels 0, 2, 4, 6 and 8, and chartMax
     * ends at 8 + 2 = 10.
     */
    private fun buildCountLabels(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val labelYArray = mutableListOf<CharArrayFloatPair>()

        // 最大值
        chartMax = 8f

        // 分为4步，从0开始
        val step = (chartMax / 4).toInt()


        // 生成 0 到 4 步共 5 个标签，之后最大值再加一步
        for (i in 0..4) {
            // 调整图表最大值
            chartMax = max(chartMax, (i * step).toFloat())
            val str = (i * step).toString()
            // The trailing space makes "0次 " three characters long, so repeatCount is 3 and three
            // passes append six spaces.
            var desc = ("${str}次 ")
            val repeatCount = labelLength - desc.length
            for (j in 1..repeatCount) {
                // 标签长度不足时补空格
                desc = "$desc  "
            }
            labelYArray.add(CharArrayFloatPair((i * step).toFloat()).setText(desc))
        }
        // Leaves one step of headroom above the top label; setCountChartData reads this value
        // right after.
        chartMax += step

        val axis = AxisConfig(labelYArray)
        chartHelper.styleYAxis(axis)
        return axis
    }

}
