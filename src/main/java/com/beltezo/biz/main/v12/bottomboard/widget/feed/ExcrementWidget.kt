/*
 * Shows a two-tab line chart built from BabyBookHelper.DailyRecord entries: one tab plots peeCount
 * and the other plots poopCount. Data reaches feedEntries in one of two ways: a fixed sample set
 * while the widget is in preview, or BizFeedTransApi when it is live. The preview path and the
 * fetch callbacks both end in refreshTabs, which restyles the title and tabs and then draws the
 * selected chart or the empty state. Both chart paths share buildXAxis and the styling helpers,
 * and each sets viewPortTop inside its Y-axis builder. Clicks switch selectedTab and open routed
 * screens, and outside preview they also send tracking events.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.feed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.databinding.WidgetExcrementLineCardLayoutBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.chart.view.LineChartView
import java.util.Date
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.ConfigurableSelectItem
import unnamed.EventTracker2
import unnamed.LineChartData
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PointValue
import unnamed.dipToPx

class ExcrementWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedWidget(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent true adds the layout to this widget, so the binding's views
     * are children of it from construction onward.
     */
    private val binding: WidgetExcrementLineCardLayoutBinding = WidgetExcrementLineCardLayoutBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Holds the per-day records that both charts plot, and each entry's list index becomes its X
     * value. The sample loader and the network map step clear and refill it whole rather than
     * appending.
     */
    private var feedEntries = mutableListOf<BabyBookHelper.DailyRecord>()
    /**
     * Read by refreshTabs to pick the chart and by every tracking call to pick the extra string,
     * so it starts on the first tab.
     */
    private var selectedTab = 1 // 1: pee, 2: poop

    /**
     * Listeners are bound and the chart is initialised once here. Data arrives later through
     * onPreviewChanged, so feedEntries stays empty until then.
     */
    init {
        bindClickListeners()
        initChart(binding.cvBreastFeed)
    }

    /**
     * A null item is ignored. The view event is logged before isPreview is overwritten, so it
     * fires only when the widget is currently live and the item reports expanded. Expanded
     * switches to sample data drawn at once; collapsed starts a fetch whose callbacks do the
     * redraw.
     */
    fun onPreviewChanged(pa: ConfigurableSelectItem?) {
        if(pa == null) {
            return
        }
        if (!isPreview && pa.isExpanded) {
            EventTracker2.logViewWithExtra(
                "\u9996\u9875_\u5582\u517b\u5361\u7247_\u4fbf\u4fbf",
                if (selectedTab == 1) "\u5618\u5618" else "\u4fbf\u4fbf"
            )
        }
        isPreview = pa.isExpanded
        if (isPreview) {
            loadSampleRecords()
            refreshTabs()
        } else {
            getDataFromNet()
        }
    }

    // Fixed sample data shown while the widget is in preview
    private fun loadSampleRecords() {
        // Builds five records mixing category 1 and 2, two of them created with identical Date
        // arguments, and hands them to buildDailyCareCounts. refreshTabs must run afterwards to
        // display the result.
        val records = mutableListOf<FeedTransBean>()
        val date1 = Date(2020, 1, 2)
        val trans1 = FeedTransBean(
            recordValue = "400",
            category = 2,
            recordTime = date1.time,
        )
        records.add(trans1)
        val date2 = Date(2020, 1, 4)
        val trans2 = FeedTransBean(
            recordValue = "100",
            category = 1,
            recordTime = date2.time,
        )
        records.add(trans2)
        val date3 = Date(2020, 1, 1)
        val trans3 = FeedTransBean(
            recordValue = "20",
            category = 1,
            recordTime = date3.time,
        )
        records.add(trans3)
        val date4 = Date(2020, 1, 2)
        val trans4 = FeedTransBean(
            recordValue = "200",
            category = 2,
            recordTime = date4.time
        )
        records.add(trans4)
        val date5 = Date(2020, 1, 9)
        val trans5 = FeedTransBean(
            recordValue = "600",
            category = 2,
            recordTime = date5.time
        )
        records.add(trans5)
        // Replacing rather than appending keeps repeated preview toggles from stacking copies of
        // the sample.
        feedEntries.clear()
        feedEntries.addAll(BabyBookHelper.buildDailyCareCounts(records))
    }

    private fun refreshTabs() {
        // Title height for preview, then tab selection state
        if (isPreview) {
            // Preview uses a 44dp title with 13sp text and hides shadowView, while live mode uses
            // 52dp and 17sp and shows it. Reassigning layoutParams is what makes the new height
            // take effect.
            val layoutParams = binding.widgetTitleContainer.layoutParams
            layoutParams.height = dipToPx(context, 44f)
            binding.widgetTitleContainer.layoutParams = layoutParams
            binding.widgetTitleTv.textSize = 13f
            binding.shadowView.visibility = View.GONE
        } else {
            val layoutParams = binding.widgetTitleContainer.layoutParams
            layoutParams.height = dipToPx(context, 52f)
            binding.widgetTitleContainer.layoutParams = layoutParams
            binding.widgetTitleTv.textSize = 17f
            binding.shadowView.visibility = View.VISIBLE
        }
        // Tab 1 checks the ivBreastFeed/tvBreastFeed pair and plots peeCount; any other value
        // checks the count pair and plots poopCount. In either case an empty feedEntries shows the
        // empty layout instead of the chart. The ?. calls skip views that the binding exposes as
        // nullable.
        if (selectedTab == 1) {
            binding.ivBreastFeed?.setImageResource(R.drawable.icon_grow_line_btn_checked)
            binding.tvBreastFeed?.setTextColor(
                ContextCompat.getColor(
                    context,
                    WidgetR.color.color_on_surface_312F2C
                )
            )
            binding.ivBreastCount?.setImageResource(R.drawable.icon_grow_line_btn_normal)
            binding.tvBreastCount?.setTextColor(
                ContextCompat.getColor(
                    context,
                    WidgetR.color.color_on_surface_80
                )
            )
            if (feedEntries.isEmpty()) {
                showEmptyState()
            } else {
                binding.chartContainer.visibility = View.VISIBLE
                binding.emptyLayoutContainer.visibility = View.GONE
                renderExcrementChart(binding.cvBreastFeed)
            }
        } else {
            binding.ivBreastCount?.setImageResource(R.drawable.icon_grow_line_btn_checked)
            binding.tvBreastCount?.setTextColor(
                ContextCompat.getColor(
                    context,
                    WidgetR.color.color_on_surface_312F2C
                )
            )
            binding.ivBreastFeed?.setImageResource(R.drawable.icon_grow_line_btn_normal)
            binding.tvBreastFeed?.setTextColor(
                ContextCompat.getColor(
                    context,
                    WidgetR.color.color_on_surface_80
                )
            )
            if (feedEntries.isEmpty()) {
                showEmptyState()
            } else {
                binding.chartContainer.visibility = View.VISIBLE
                binding.emptyLayoutContainer.visibility = View.GONE
                renderCountChart(binding.cvBreastFeed)
            }
        }
    }

    /**
     * Each tab click sets selectedTab before calling refreshTabs and the tracker, so both see the
     * newly chosen tab.
     */
    private fun bindClickListeners() {
        binding.llBreastFeed?.setOnClickListener {
            selectedTab = 1
            refreshTabs()
            if (!isPreview) {
                EventTracker2.logViewWithExtra(
                    "\u9996\u9875_\u5582\u517b\u5361\u7247_\u4fbf\u4fbf",
                    if (selectedTab == 1) "\u5618\u5618" else "\u4fbf\u4fbf"
                )
                reportDashboardClick()
            }
        }
        binding.llBreastCount?.setOnClickListener {
            selectedTab = 2
            refreshTabs()
            if (!isPreview) {
                EventTracker2.logViewWithExtra(
                    "\u9996\u9875_\u5582\u517b\u5361\u7247_\u4fbf\u4fbf",
                    if (selectedTab == 1) "\u5618\u5618" else "\u4fbf\u4fbf"
                )
                reportDashboardClick()
            }
        }
        // The chart and the widget itself open the same route with typeFragment set, and they do
        // so only outside preview.
        binding.cvBreastFeed.setOnClickListener {
            if (!isPreview) {
                MRouter.get().build("/baby/baby_breast_feed")
                    .withString("typeFragment", "excrement").navigation(context)
                EventTracker2.logClickEvent("\u9996\u9875_\u5582\u517b\u5361\u7247_\u70b9\u51fb\u4fbf\u4fbf")
                reportDashboardClick()
            }

        }
        // Unlike the other listeners, the empty layout navigates even in preview, using the
        // application context and fragmentType 14. Only its tracking is limited to live mode.
        binding.emptyLayoutContainer.setOnClickListener {
            MRouter.get().build("/trans/v12_add_trans")
                .withInt("fragmentType", 14)
                .navigation(BaseApplication.application)
            if (!isPreview) {
                EventTracker2.logClickEvent("\u9996\u9875_\u5582\u517b\u5361\u7247_\u70b9\u51fb\u4fbf\u4fbf")
                reportDashboardClick()
            }

        }
        this.setOnClickListener {
            if (!isPreview) {
                MRouter.get().build("/baby/baby_breast_feed")
                    .withString("typeFragment", "excrement").navigation(context)
                EventTracker2.logClickEvent("\u9996\u9875_\u5582\u517b\u5361\u7247_\u70b9\u51fb\u4fbf\u4fbf")
                reportDashboardClick()
            }

        }
    }

    /**
     * Hides the chart and shows the empty layout. It leaves the title and tab styling alone, so
     * those keep whatever refreshTabs last set.
     */
    private fun showEmptyState() {
        binding.chartContainer.visibility = View.GONE
        binding.emptyLayoutContainer.visibility = View.VISIBLE
    }

    /**
     * Sent after each live click event as a second, dashboard-level record of the same click.
     */
    private fun reportDashboardClick() {
        EventTracker2.logClickWithExtra(
            "\u4e0b\u770b\u677f\u70b9\u51fb",
            "\u4fbf\u4fbf\u8bb0\u5f55"
        )
    }

    /**
     * Returns early if the view is null. The Y axis is built first because buildAmountLabels sets
     * viewPortTop as a side effect, before the data is styled and handed to the view.
     */
    private fun renderExcrementChart(lineChartView: LineChartView?) {
        lineChartView ?: return
        val axisX = buildXAxis(feedEntries)
        val axisY = buildAmountLabels(feedEntries)
        val chartStyleList = buildAmountSeries(feedEntries)
        val chartData = LineChartData(chartStyleList)
        chartData.setAxisXBottom(axisX)
        chartData.setAxisYLeft(axisY)
        styleChartData(chartData)
        lineChartView.setLineChartData(chartData)
        configureChart(lineChartView, feedEntries)
    }

    /**
     * Builds one series in which each point's x is the list index and its y is peeCount, labelled
     * with the count plus a suffix. For example, the third entry with peeCount 5 becomes point (2,
     * 5).
     */
    private fun buildAmountSeries(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): ArrayList<ChartStyle> {
        val data = mutableListOf<PointValue>()
        for ((index, feedEntry) in feedEntryList.withIndex()) {
            val pointValue = PointValue(index.toFloat(), feedEntry.peeCount.toFloat())
            val drawText =
                feedEntry.peeCount.toString() + "\u6b21"
            pointValue.setLabel(drawText)
            data.add(pointValue)
        }
        val lines = arrayListOf<ChartStyle>()
        val line = ChartStyle(data)
        styleLine(line)
        lines.add(line)
        return lines
    }

    /**
     * The scale ignores the entries and is fixed: maxValue 20 gives step 10 and labels 0, 10, 20.
     * viewPortTop starts at 20, the max calls keep it there, and adding step leaves 30, which is
     * room above the top label.
     */
    private fun buildAmountLabels(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): AxisConfig {
        val labelValueList = mutableListOf<CharArrayFloatPair>()
        var maxValue = 20
        viewPortTop = maxValue.toFloat()
        val step = (maxValue / 2)
        for (i in 0..2) {
            val value = step * i

            viewPortTop = Math.max(viewPortTop, value.toFloat())
            var drawText = "${value.toString()}\u6b21 "
            // Pad the label so the Y axis keeps a steady width
            val padCount = yAxisMaxChars - 1 - drawText.length
            // padCount is yAxisMaxChars minus one minus the label length. The label for 0 is 3
            // characters, so if yAxisMaxChars were 8, four double spaces would be added. A
            // padCount below 1 gives an empty range and no padding.
            for (j in 1..padCount) {
                drawText += "  "
            }

            val charArrayFloatPair = CharArrayFloatPair(value.toFloat()).setText(drawText)

            labelValueList.add(charArrayFloatPair)
        }
        viewPortTop += step
        return AxisConfig(labelValueList).apply {
            styleYAxis(this)
        }
    }

    /**
     * Mirrors buildAmountSeries but reads poopCount, so entry index i plots at (i, poopCount).
     */
    private fun buildCountSeries(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): ArrayList<ChartStyle> {
        val data = mutableListOf<PointValue>()
        for ((index, feedEntry) in feedEntryList.withIndex()) {
            val pointValue = PointValue(index.toFloat(), feedEntry.poopCount.toFloat())
            val drawText =
                (feedEntry.poopCount).toString() + "\u6b21"
            pointValue.setLabel(drawText)
            data.add(pointValue)
        }
        val lines = arrayListOf<ChartStyle>()
        val line = ChartStyle(data)
        styleLine(line)
        lines.add(line)
        return lines
    }

    /**
     * Follows the same pipeline as renderExcrementChart, differing only in the Y-label and series
     * builders it calls.
     */
    private fun renderCountChart(lineChartView: LineChartView?) {
        lineChartView ?: return
        val axisX = buildXAxis(feedEntries)
        val axisY = buildCountLabels(feedEntries)
        val chartStyleList = buildCountSeries(feedEntries)
        val chartData = LineChartData(chartStyleList)
        chartData.setAxisXBottom(axisX)
        chartData.setAxisYLeft(axisY)
        styleChartData(chartData)
        lineChartView.setLineChartData(chartData)
        configureChart(lineChartView, feedEntries)
    }

    /**
     * Uses a fixed scale again: maxValue 8 gives step 4 and labels 0, 4, 8, and viewPortTop ends
     * at 8 + 4 = 12.
     */
    private fun buildCountLabels(
        feedEntryList: List<BabyBookHelper.DailyRecord>
    ): AxisConfig {
        val labelValueList = mutableListOf<CharArrayFloatPair>()
        var maxValue = 8
        viewPortTop = maxValue.toFloat()
        val step = (maxValue / 2)
        for (i in 0..2) {
            val value = step * i
            viewPortTop = Math.max(viewPortTop, value.toFloat())
            var drawText = "${value.toString()}\u6b21 "
            // Pad the label so the Y axis keeps a steady width
            val padCount = yAxisMaxChars - 1 - drawText.length
            for (j in 1..padCount) {
                drawText += "  "
            }
            val charArrayFloatPair = CharArrayFloatPair(value.toFloat()).setText(drawText)
            labelValueList.add(charArrayFloatPair)
        }
        viewPortTop += step
        return AxisConfig(labelValueList).apply {
            styleYAxis(this)
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf()
    }

    /**
     * Logs a view each time the window becomes visible while the widget is live, tagged with the
     * current tab's extra.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (!isPreview && visibility == View.VISIBLE) {
            EventTracker2.logViewWithExtra(
                "\u9996\u9875_\u5582\u517b\u5361\u7247_\u4fbf\u4fbf",
                if (selectedTab == 1) "\u5618\u5618" else "\u4fbf\u4fbf"
            )
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {

    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Line color and value-label color read the same resource, so the labels match the line.
     */
    override fun getLineColor(): Int {
        return ContextCompat.getColor(context, R.color.baby_feed_excrement_chart_line_color)
    }

    override fun getSelectDrawable(): Int {
        return WidgetR.drawable.chart_selected_point_bg_blue
    }

    override fun getValueLabelsTextColor(): Int {
        return ContextCompat.getColor(context, R.color.baby_feed_excrement_chart_line_color)
    }

    /**
     * Three guards show the empty state without fetching: no network, no user account, or a
     * current book that is not a server book. None of them calls refreshTabs, so the title keeps
     * its previous styling.
     */
    @SuppressLint("CheckResult")
    private fun getDataFromNet() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showEmptyState()
            return
        }
        if (!AccountManager.hasUserAccount()) {
            showEmptyState()
        } else if (!AccountBookManager.getInstance().getCurrentBook().isServerBook()) {
            showEmptyState()
        } else {
            // Requests with argument 13. The map step replaces feedEntries only when records is
            // non-null, and otherwise keeps the previous list.
            BizFeedTransApi.create().getFeedTransRecordList(
                13
            ).map {
                it.records?.let { records ->
                    feedEntries.clear()
                    feedEntries.addAll(BabyBookHelper.buildDailyCareCounts(records))
                }
            }.ioToMainFlowable()
                .subscribe(
                    {
                        refreshTabs()
                    },
                    {
                        // Success and failure both redraw from whatever feedEntries holds, so an
                        // error shows the old data or the empty state. The error is also passed to
                        // LogHelper.logCaught.
                        refreshTabs()
                        LogHelper.logCaught(
                            "\u5b9d\u8d1d\u8d26\u672c",
                            "MyMoney",
                            "GrowLineWidget",
                            it
                        )
                    }
                )
        }
    }

    companion object

}
