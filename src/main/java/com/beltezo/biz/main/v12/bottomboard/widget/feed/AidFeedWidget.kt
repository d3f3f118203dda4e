/*
 * Shows the complementary-food ("辅食") feeding card on the bottom board as a line chart of daily
 * feed counts. applyPreviewState is the entry point: in preview it fills feedEntries from
 * hard-coded sample records, otherwise getDataFromNet fetches records and converts them with
 * BabyBookHelper.buildDailyFeedCounts. Either path ends in updateLayout, which sizes the title for
 * the mode and then shows the empty layout or calls renderChart. renderChart builds the axes and
 * the line from feedEntries and hands them to the chart setup helpers of BaseFeedWidget.
 * feedEntries is the only data state; it is replaced as a whole and an empty list means the empty
 * state.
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
import com.beltezo.databinding.WidgetAidFeedLineCardLayoutBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.chart.view.LineChartView
import java.util.Date
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AidFeedCard
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.EventTracker6
import unnamed.LineChartData
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PointValue
import unnamed.dipToPx

/**
 * @desc 看板-喂养卡片-辅食
 */
class AidFeedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseFeedWidget(context, attrs, defStyleAttr) {

    /**
     * Inflated in init with this widget as parent and attached, so every child view below is
     * reached through it.
     */
    private val binding: WidgetAidFeedLineCardLayoutBinding

    // 喂养记录
    private var feedEntries: MutableList<BabyBookHelper.DailyRecord> = mutableListOf()

    companion object {
        // Top value of the fixed y scale: buildYAxis turns 8 into labels at 0, 4 and 8 and a
        // viewport top of 12.
        const val MAX_ITEMS = 8
    }

    /**
     * The binding must exist before the click listeners and chart setup, because both read its
     * views.
     */
    init {
        binding =
            WidgetAidFeedLineCardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setupClickListeners()
        initChart(binding.cvBreastFeed)
    }

    /**
     * Returns no keys, and onReceive2 does nothing, so new data arrives only through
     * applyPreviewState.
     */
    override fun getSupportedKeys(): Array<String> = emptyArray()

    override fun onReceive2(event: String, bundle: Bundle) {}

    override fun getGroup(): String = ""

    /**
     * 折线颜色
     */
    override fun getLineColor(): Int {
        // Same colour resource as getValueLabelsTextColor, so the point labels match the line.
        return ContextCompat.getColor(context, R.color.baby_feed_aid_feed_chart_line_color)
    }

    /**
     * 选中点icon
     */
    override fun getSelectDrawable(): Int = WidgetR.drawable.chart_selected_point_bg_purple

    override fun getValueLabelsTextColor(): Int {
        return ContextCompat.getColor(context, R.color.baby_feed_aid_feed_chart_line_color)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Preview cards are not counted as views here.
        if (!isPreview && visibility == View.VISIBLE) {
            EventTracker6.logView("首页_喂养卡片_辅食")
        }
    }

    /**
     * 测试样例数据
     */
    private fun loadSampleData() {
        // Preview-only records: two share a date and one has another category, so the result
        // depends on how buildDailyFeedCounts groups them.
        val feedTransList = mutableListOf<FeedTransBean>()

        val dateBean2020_2 = Date(2020, 1, 2)
        feedTransList.add(
            FeedTransBean(
                recordValue = "400",
                recordTime = dateBean2020_2.time,
                category = 3
            )
        )

        val dateBean2020_4 = Date(2020, 1, 4)
        feedTransList.add(
            FeedTransBean(
                recordValue = "100",
                recordTime = dateBean2020_4.time,
                category = 3
            )
        )
        val dateBean2020_1 = Date(2020, 1, 1)
        feedTransList.add(
            FeedTransBean(
                recordValue = "20",
                recordTime = dateBean2020_1.time,
                category = 1
            )
        )

        val dateBean2020_2_1 = Date(2020, 1, 2)
        feedTransList.add(
            FeedTransBean(
                recordValue = "200",
                recordTime = dateBean2020_2_1.time,
                category = 3
            )
        )

        val dateBean2020_9 = Date(2020, 1, 9)
        feedTransList.add(
            FeedTransBean(
                recordValue = "600",
                recordTime = dateBean2020_9.time,
                category = 3
            )
        )

        // Replaced rather than appended, so calling this again does not duplicate points.
        feedEntries.clear()
        feedEntries.addAll(BabyBookHelper.buildDailyFeedCounts(feedTransList))
    }

    /**
     * buildYAxis must run before configureChart, because it sets the viewPortTop that
     * configureChart reads.
     */
    private fun renderChart(chartView: LineChartView?) {
        chartView ?: return
        if (feedEntries == null) return
        val xAxis = buildXAxis(feedEntries)
        val yAxis = buildYAxis(feedEntries)
        val data = LineChartData(buildLines(feedEntries))
        data.setAxisXBottom(xAxis)
        data.setAxisYLeft(yAxis)
        styleChartData(data)
        chartView.setLineChartData(data)
        configureChart(chartView, feedEntries)
    }

    /**
     * Each record becomes one point at x = its list index and y = its feedCount, labelled like
     * "3次"; all points form a single line.
     */
    fun buildLines(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val values = mutableListOf<PointValue>()
        feedEntryList.forEachIndexed { index, item ->
            values.add(
                PointValue(
                    index.toFloat(),
                    item.feedCount.toFloat()
                ).setLabel("${item.feedCount}次")
            )
        }

        val line = ChartStyle(values)
        styleLine(line)

        return arrayListOf(line)
    }

    /**
     * 左侧Y轴数据
     */
    fun buildYAxis(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
        // The y scale ignores the records: it is always 0 to MAX_ITEMS in two steps.
        val yAxisLabels = mutableListOf<CharArrayFloatPair>()

        // 绘制y轴总值
        viewPortTop = MAX_ITEMS.toFloat()
        // With MAX_ITEMS = 8 the step is 4, so the loop makes labels at 0, 4 and 8; coerceAtLeast
        // keeps viewPortTop at 8.
        val step = MAX_ITEMS / 2
        for (i in 0..2) {
            val value = i * step
            viewPortTop = viewPortTop.coerceAtLeast(value.toFloat())
            // 固定长度
            var label = value.toString() + "次" + " "
            // Pads toward yAxisMaxChars: "4次 " has 3 chars, so with 7 the loop runs 3 times and
            // adds 6 spaces; labels of 6 or more chars get no padding.
            for (i in 1..yAxisMaxChars - 1 - label.length) {
                label += "  "
            }
            yAxisLabels.add(CharArrayFloatPair(value.toFloat()).setText(label))
        }
        // One step of headroom above the top label: 8 + 4 = 12.
        viewPortTop = viewPortTop + step
        val axis = AxisConfig(yAxisLabels)
        styleYAxis(axis)
        return axis
    }

    /**
     * 点击记录
     */
    fun onRecordButtonClick(view: View) {
        // Navigation and tracking happen only outside preview; preview cards ignore this click.
        if (!isPreview) {
            MRouter.get().build("/baby/baby_breast_feed")
                .withString("typeFragment", "aidFeed").navigation(context)
            trackAidFeedClick()
        }
    }

    /**
     * 点击-添加一条辅食流水
     */
    fun onAddTransButtonClick(view: View) {
        // Unlike the other handlers, this navigates even in preview, using the application
        // context; only the tracking is skipped in preview.
        MRouter.get().build("/trans/v12_add_trans")
            .withInt("fragmentType", 13)
            .navigation(BaseApplication.context)
        if (!isPreview) {
            trackAidFeedClick()
        }
    }

    /**
     * 点击卡片区域
     */
    fun onCardClick(view: View) {
        if (!isPreview) {
            MRouter.get().build("/baby/baby_breast_feed")
                .withString("typeFragment", "aidFeed").navigation(context)
            trackAidFeedClick()
        }
    }

    /**
     * 获取喂养统计数据
     */
    @SuppressLint("CheckResult")
    private fun getDataFromNet() {
        // With no network, no account or a book that is not a server book, the card shows the
        // empty layout without fetching; updateLayout is not called on these paths.
        val appContext = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            showEmptyState()
            return
        }
        if (!AccountManager.hasUserAccount()) {
            showEmptyState()
            return
        }

        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        if (!currentBook.isServerBook()) {
            showEmptyState()
            return
        }

        val api = BizFeedTransApi.create()
        // When records is null, feedEntries keeps whatever it held before.
        api.getFeedTransRecordList(12)
            .map { beanList ->
                val records = beanList.records
                if (records != null) {
                    feedEntries.clear()
                    feedEntries.addAll(BabyBookHelper.buildDailyFeedCounts(records))
                } else {
                    null
                }
            }
            .ioToMainFlowable()
            .subscribe({
                // Both the success and the error path call updateLayout, so after a failure the
                // card shows the last loaded entries, or the empty layout if there are none.
                updateLayout()
            }, {
                updateLayout()
                LogHelper.logCaught("宝贝账本", "MyMoney", "GrowLineWidget", it)
            })
    }

    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        // Hides the chart and shows the empty layout, whose click opens the add-record page.
        binding.chartContainer.visibility = View.GONE
        binding.emptyLayoutContainer.visibility = View.VISIBLE
    }

    /**
     * The chart opens the record page, the empty layout opens add-record, and any other tap on the
     * card opens the record page.
     */
    private fun setupClickListeners() {
        // 图表区域
        binding.cvBreastFeed.setOnClickListener(this::onRecordButtonClick)
        //空状态区域
        binding.emptyLayoutContainer.setOnClickListener(this::onAddTransButtonClick)
        //点击跳转
        this.setOnClickListener(this::onCardClick)
    }

    /**
     * Shared by all three click handlers, so each counted tap sends both events.
     */
    private fun trackAidFeedClick() {
        EventTracker6.logClickEvent("首页_喂养卡片_点击辅食")
        EventTracker6.logClickWithExtra("下看板点击", "辅食记录")
    }

    /**
     * 预览状态
     */
    fun applyPreviewState(previewCard: AidFeedCard?) {
        // A null card leaves the current mode and data unchanged.
        previewCard ?: return
        // Logs a view when switching from live to preview, because onWindowVisibilityChanged does
        // not log preview cards.
        if (!isPreview && previewCard.preview) {
            EventTracker6.logView("首页_喂养卡片_辅食")
        }
        // Must be set before loading, because updateLayout and the chart styling read isPreview.
        isPreview = previewCard.preview
        if (isPreview) {
            loadSampleData()
            updateLayout()
        } else {
            getDataFromNet()
        }
    }

    /**
     * Preview uses a 44dp title at 13sp with no shadow; live uses 52dp at 17sp with the shadow.
     */
    private fun updateLayout() {
        if (isPreview) {
            binding.widgetTitleContainer.layoutParams =
                binding.widgetTitleContainer.layoutParams.apply {
                    height = context.dipToPx(44f)
                }
            binding.widgetTitleTv.textSize = 13f
            binding.shadowView.visibility = View.GONE
        } else {
            binding.widgetTitleContainer.layoutParams =
                binding.widgetTitleContainer.layoutParams.apply {
                    height = context.dipToPx(52f)
                }
            binding.widgetTitleTv.textSize = 17f
            binding.shadowView.visibility = View.VISIBLE
        }

        // Zero entries shows the empty layout instead of drawing a chart with no points.
        if (feedEntries.size == 0) {
            showEmptyState()
        } else {
            binding.chartContainer.visibility = View.VISIBLE
            binding.emptyLayoutContainer.visibility = View.GONE
            renderChart(binding.cvBreastFeed)
        }
    }
}
