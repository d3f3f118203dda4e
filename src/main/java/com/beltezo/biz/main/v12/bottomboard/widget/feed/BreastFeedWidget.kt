/*
 * Renders a home-board card that charts daily breast-feeding totals as one line, switchable
 * between volume in ml and number of feeds. bindCardData is the entry point: it either fills
 * feedEntries from hard-coded sample records or requests records from the feed API. Once data is
 * in place, updateViewState reads isPreview, displayMode and feedEntries to size the header,
 * highlight a toggle and pick a bind*Chart method. That method builds the X axis, a fixed Y axis
 * and the point series, then hands them to the chart view. Clicks either switch displayMode and
 * re-render or route to other pages, and analytics are sent only when isPreview is false.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.feed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.databinding.WidgetBreastFeedLineCardLayoutBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.chart.view.LineChartView
import com.beltezo.widget.R as WidgetR
import java.util.Date
import kotlin.math.max
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.EventTracker2
import unnamed.FeedingRecordCardData
import unnamed.LineChartData
import unnamed.Logger2
import unnamed.PointValue
import unnamed.NetworkUtils2
import unnamed.dipToPx

/**
 * Card widget built on BaseFeedWidget; the overridden getters supply the line color, the
 * selected-point drawable and the value label color that the inherited chart styling uses.
 */
@StabilityInferred(parameters = 0)
class BreastFeedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFeedWidget(context, attrs, defStyleAttr) {

    companion object

    private lateinit var binding: WidgetBreastFeedLineCardLayoutBinding
    /**
     * Daily totals currently charted; an empty list makes updateViewState show the empty layout
     * instead of the chart.
     */
    private var feedEntries: MutableList<BabyBookHelper.DailyRecord> = mutableListOf()
    /**
     * Chart mode: 1 charts volume and any other value charts counts; setupClickListeners sets 1 or
     * 2. It also picks the extra sent with the view event.
     */
    private var displayMode: Int = 1

    init {
        // Inflating with attachToRoot = true puts the layout inside this widget, so binding must
        // exist before listeners are set or the chart is initialised.
        this.binding = WidgetBreastFeedLineCardLayoutBinding
            .inflate(LayoutInflater.from(context), this, true)
        setupClickListeners()
        binding.cvBreastFeed.apply { this@BreastFeedWidget.initChart(this) }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
    }

    override fun getSupportedKeys(): Array<String> = arrayOf()

    override fun getGroup(): String = ""

    override fun getLineColor(): Int {
        return ContextCompat.getColor(context, R.color.baby_feed_breast_feed_chart_line_color)
    }

    override fun getSelectDrawable(): Int = WidgetR.drawable.chart_selected_point_bg_red

    override fun getValueLabelsTextColor(): Int {
        return ContextCompat.getColor(context, R.color.baby_feed_breast_feed_chart_line_color)
    }

    /**
     * Logs a view event each time the window becomes visible, except for previews.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (!isPreview && visibility == View.VISIBLE) {
            EventTracker2.logViewWithExtra("首页_喂养卡片_哺乳", if (displayMode == 1) "喂奶量" else "次数")
        }
    }

    fun bindCardData(cardData: FeedingRecordCardData?) {
        cardData ?: return
        // isPreview is still the value from the previous call here, because it is only reassigned
        // below.
        if (!isPreview && cardData.hasRecord) {
            EventTracker2.logViewWithExtra(
                "首页_喂养卡片_哺乳",
                if (displayMode == 1) "喂奶量" else "次数"
            )
        }
        // Preview mode follows hasRecord: when it is true, sample data is charted, and otherwise
        // the records are fetched.
        isPreview = cardData.hasRecord
        if (isPreview) {
            loadSampleData()
            updateViewState()
        } else {
            getDataFromNet()
        }
    }

    /**
     * The subscription result is discarded, so the request is not disposed if the widget goes
     * away.
     */
    @SuppressLint("CheckResult")
    private fun getDataFromNet() {
        // Each failed precondition (no network, no user account, current book not a cloud book)
        // shows the empty layout and makes no request.
        val app = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            showEmptyState()
            return
        }
        if (!AccountManager.hasUserAccount()) {
            showEmptyState()
            return
        }
        val currentBook = AccountBookManager.getInstance().currentBook
        if (!currentBook.isCloudBook()) {
            showEmptyState()
            return
        }

        val transApi = BizFeedTransApi.Companion.create()
        // When the response has null records, the map returns the current feedEntries, so the
        // chart keeps its previous data rather than clearing.
        transApi.getFeedTransRecordList(11)
            .map { feedTransBeanList ->
                feedTransBeanList.records?.let { records ->
                    BabyBookHelper.buildDailyValueTotals(records).toMutableList()
                } ?: feedEntries
            }
            .ioToMainFlowable()
            .subscribe(
                { entries ->
                    feedEntries = entries
                    // Replacing feedEntries before re-rendering ensures updateViewState sees the
                    // new list.
                    updateViewState()
                },
                { throwable ->
                    updateViewState()
                    Logger2.logCaught(
                        "宝贝账本",
                        "MyMoney",
                        "GrowLineWidget",
                        throwable
                    )
                }
            )
    }

    // Placeholder records shown while the card is in preview mode
    private fun loadSampleData() {
        val recordList = mutableListOf<FeedTransBean>()
        recordList.add(
            FeedTransBean(
                recordValue = "400",
                recordTime = Date(2020, 1, 3).time,
                category = 3
            )
        )
        recordList.add(
            FeedTransBean(
                recordValue = "100",
                recordTime = Date(2020, 1, 4).time,
                category = 3
            )
        )
        recordList.add(
            FeedTransBean(
                recordValue = "20",
                recordTime = Date(2020, 1, 2).time,
                category = 1
            )
        )
        recordList.add(
            FeedTransBean(
                recordValue = "200",
                recordTime = Date(2020, 1, 5).time,
                category = 3
            )
        )
        recordList.add(
            FeedTransBean(
                recordValue = "600",
                recordTime = Date(2020, 1, 9).time,
                category = 3
            )
        )
        // Clears and refills the same list instance rather than replacing it.
        // buildDailyValueTotals groups these records, so their order here does not need to be by
        // date.
        feedEntries.clear()
        feedEntries.addAll(BabyBookHelper.buildDailyValueTotals(recordList))
    }

    /**
     * Fixed 0–20 scale: step = 20 / 2 = 10, labels 0, 10, 20. Also updates the inherited
     * viewPortTop as a side effect.
     */
    private fun buildCountAxis(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val maxValue = 20f
        val valueList = mutableListOf<CharArrayFloatPair>()
        viewPortTop = maxValue
        val labelCount = 3
        val step = (maxValue / (labelCount - 1)).toInt()
        for (index in 0 until labelCount) {
            val value = (index * step).toFloat()
            // Every value is at most maxValue, so viewPortTop stays 20 here.
            viewPortTop = max(viewPortTop, value)
            val label = value.toInt().toString() + "次 "
            // pad the label so the Y axis labels line up
            val fillCount = yAxisMaxChars - 1 - label.length
            var displayLabel = label
            for (i in 1..fillCount) {
                displayLabel += "  "
            }
            valueList.add(CharArrayFloatPair(value).apply {
                setText(displayLabel)
            })
        }
        // Adds headroom above the top label: 20 + 10 × 2 / 3 ≈ 26.67, so the top point and its
        // label are not clipped.
        viewPortTop = viewPortTop + step.toFloat() * 2f / 3f
        return AxisConfig(valueList).apply {
            styleYAxis(this)
        }
    }

    /**
     * Fixed 0–1000 ml scale: step = 500, labels 0, 500, 1000, and viewPortTop ends at 1000 + 500 ×
     * 2 / 3 ≈ 1333.33.
     */
    private fun buildVolumeAxis(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val maxValue = 1000f
        val valueList = mutableListOf<CharArrayFloatPair>()
        viewPortTop = maxValue
        val labelCount = 3
        val step = (maxValue / (labelCount - 1)).toInt()
        for (index in 0 until labelCount) {
            val value = (index * step).toFloat()
            viewPortTop = max(viewPortTop, value)
            val label = value.toInt().toString() + "ml"
            // pad the label so the Y axis labels line up
            val fillCount = yAxisMaxChars - 1 - label.length
            var displayLabel = label
            for (i in 1..fillCount) {
                displayLabel += "  "
            }
            valueList.add(CharArrayFloatPair(value).apply {
                setText(displayLabel)
            })
        }
        viewPortTop = viewPortTop + step.toFloat() * 2f / 3f
        return AxisConfig(valueList).apply {
            styleYAxis(this)
        }
    }

    /**
     * Each day becomes one point: x is its position in the list (0, 1, 2…) and y is its feed
     * count, labelled with the count and a unit suffix.
     */
    private fun buildCountEntries(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val valueList = mutableListOf<PointValue>()
        feedEntryList.forEachIndexed { index, dailyRecord ->
            valueList.add(
                PointValue(
                    index.toFloat(),
                    dailyRecord.feedCount.toFloat()
                ).apply {
                    setLabel(dailyRecord.feedCount.toString() + "次")
                }
            )
        }
        // A single series is returned, styled by the inherited styleLine.
        return arrayListOf<ChartStyle>().apply {
            add(
                ChartStyle(valueList).apply {
                    this@BreastFeedWidget.styleLine(this)
                }
            )
        }
    }

    /**
     * Same layout as buildCountEntries, but y and the label come from the day's volume total.
     */
    private fun buildVolumeEntries(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val valueList = mutableListOf<PointValue>()
        feedEntryList.forEachIndexed { index, dailyRecord ->
            valueList.add(
                PointValue(
                    index.toFloat(),
                    dailyRecord.feedTotal
                ).apply {
                    setLabel(dailyRecord.feedTotal.toString() + "ml")
                }
            )
        }
        return arrayListOf<ChartStyle>().apply {
            add(
                ChartStyle(valueList).apply {
                    this@BreastFeedWidget.styleLine(this)
                }
            )
        }
    }

    /**
     * The Y axis is built before configureChart runs, so viewPortTop already holds the count scale
     * when the chart is configured.
     */
    private fun bindCountChart(lineChartView: LineChartView?) {
        val chartView = lineChartView ?: return
        val records = feedEntries ?: return
        // The X axis uses the same records, so its positions match the point indices.
        val axisX = buildXAxis(records)
        val axisY = buildCountAxis(records)
        val lines = buildCountEntries(records)
        val data = LineChartData(lines).apply {
            setAxisXBottom(axisX)
            setAxisYLeft(axisY)
            this@BreastFeedWidget.styleChartData(this)
        }
        // Assigning new data replaces whatever the chart showed before, including the other mode's
        // series.
        chartView.lineChartData = data
        configureChart(chartView, records)
    }

    /**
     * Volume counterpart of bindCountChart; buildVolumeAxis sets viewPortTop to the ml scale
     * before configureChart runs.
     */
    private fun bindVolumeChart(lineChartView: LineChartView?) {
        val chartView = lineChartView ?: return
        val records = feedEntries ?: return
        val axisX = buildXAxis(records)
        val axisY = buildVolumeAxis(records)
        val lines = buildVolumeEntries(records)
        val data = LineChartData(lines).apply {
            setAxisXBottom(axisX)
            setAxisYLeft(axisY)
            this@BreastFeedWidget.styleChartData(this)
        }
        chartView.lineChartData = data
        configureChart(chartView, records)
    }

    private fun setupClickListeners() {
        // The toggle views are nullable in the binding, so a layout without them simply gets no
        // toggle listener.
        binding.llBreastFeed?.setOnClickListener { onVolumeClick(it) }
        binding.llBreastCount?.setOnClickListener { onCountClick(it) }
        binding.cvBreastFeed.setOnClickListener { openBreastFeedPage(it) }
        binding.emptyLayoutContainer.setOnClickListener { openAddTransaction(it) }
        // Clicks on the card outside the child views open the breast-feed page, like clicks on the
        // chart.
        setOnClickListener { onWidgetClick(it) }
    }

    private fun onVolumeClick(view: View) {
        // Re-renders even in preview, so the toggle still works on sample data.
        displayMode = 1
        updateViewState()
        if (!isPreview) {
            EventTracker2.logClickEvent("首页_喂养卡片_点击喂奶量")
            trackClickEvent()
        }
    }

    private fun onCountClick(view: View) {
        // Mode 2 selects the count chart and its highlighted toggle.
        displayMode = 2
        updateViewState()
        if (!isPreview) {
            EventTracker2.logClickEvent("首页_喂养卡片_点击次数")
            trackClickEvent()
        }
    }

    private fun openBreastFeedPage(view: View) {
        if (!isPreview) {
            MRouter.get()
                .build("/baby/baby_breast_feed")
                .withString("typeFragment", "breastFeed")
                .navigation(context)
            EventTracker2.logClickEvent("首页_喂养卡片_点击哺乳")
            trackClickEvent()
        }
    }

    private fun openAddTransaction(view: View) {
        // Unlike the other handlers, navigation here also happens in preview; only the analytics
        // calls are skipped. It navigates with the application context, not the view's context.
        MRouter.get()
            .build("/trans/v12_add_trans")
            .withInt("fragmentType", 12)
            .navigation(BaseApplication.context)
        if (!isPreview) {
            EventTracker2.logClickEvent("首页_喂养卡片_点击哺乳")
            trackClickEvent()
        }
    }

    private fun onWidgetClick(view: View) {
        if (!isPreview) {
            MRouter.get()
                .build("/baby/baby_breast_feed")
                .withString("typeFragment", "breastFeed")
                .navigation(context)
            EventTracker2.logClickEvent("首页_喂养卡片_点击哺乳")
            trackClickEvent()
        }
    }

    /**
     * Also called from outside, for example after bindCardData; it redraws from the current
     * feedEntries without fetching.
     */
    fun updateViewState() {
        if (isPreview) {
            binding.widgetTitleContainer.apply {
                // Preview uses a 44 dp header with a 13 sp title and no shadow; the live card uses
                // 52 dp, 17 sp and a visible shadow.
                layoutParams.height = dipToPx(this@BreastFeedWidget.context, 44f)
                // Setting layoutParams back onto the view makes it re-layout with the new height,
                // which editing the field alone does not.
                layoutParams = layoutParams
            }
            binding.widgetTitleTv.textSize = 13f
            binding.shadowView.visibility = View.GONE
        } else {
            binding.widgetTitleContainer.apply {
                layoutParams.height = dipToPx(this@BreastFeedWidget.context, 52f)
                layoutParams = layoutParams
            }
            binding.widgetTitleTv.textSize = 17f
            binding.shadowView.visibility = View.VISIBLE
        }

        if (displayMode == 1) {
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
            // The empty check runs per mode, so switching modes on an empty list keeps the empty
            // layout.
            if (feedEntries.size == 0) {
                showEmptyState()
            } else {
                binding.chartContainer.visibility = View.VISIBLE
                binding.emptyLayoutContainer.visibility = View.GONE
                // Showing the chart container before binding keeps the two containers mutually
                // exclusive, as in showEmptyState.
                bindVolumeChart(binding.cvBreastFeed)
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
            if (feedEntries.size == 0) {
                showEmptyState()
            } else {
                binding.chartContainer.visibility = View.VISIBLE
                binding.emptyLayoutContainer.visibility = View.GONE
                bindCountChart(binding.cvBreastFeed)
            }
        }
    }

    fun showEmptyState() {
        // Only visibility changes; the chart keeps its last data until the next bind.
        binding.chartContainer.visibility = View.GONE
        binding.emptyLayoutContainer.visibility = View.VISIBLE
    }

    private fun trackClickEvent() {
        // Shared extra click event sent by every tracked handler, alongside each handler's own
        // event.
        EventTracker2.logClickWithExtra("下看板点击", "哺乳记录")
    }
}
