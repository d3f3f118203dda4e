/*
 * Draws a sleep line chart card for the feeding board, with its points held in feedEntries. In
 * preview mode the points come from a fixed sample list; otherwise they come from fetched feed
 * records. Both sources go through BabyBookHelper.buildDailyFeedAmounts. onStateChanged picks the
 * mode from the item's isExpanded flag. updateLayout then sizes the title and either shows the
 * empty layout or calls bindChart, which rebuilds the axes and the single line from feedEntries.
 * Taps open the sleep detail page or the add-record page, and views and taps are logged only
 * outside preview.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.feed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.databinding.WidgetSleepLineCardLayoutBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.chart.view.LineChartView
import java.util.Date
import kotlin.math.max
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.EventTracker6
import unnamed.FeedingRecordItem
import unnamed.LineChartData
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PointValue
import unnamed.dipToPx

/**
 * 睡眠卡片
 */
class SleepWidget : BaseFeedWidget {
  constructor(context: Context) : this(context, null, 0)
  
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr,
  )
  
  lateinit var binding: WidgetSleepLineCardLayoutBinding
  
  /**
   * The single source for all chart building. loadSampleData and a successful fetch replace it
   * whole, clearing it and then refilling it, and never append to it.
   */
  private val feedEntries: MutableList<BabyBookHelper.DailyRecord> = mutableListOf()
  
  init {
    // binding must be inflated before onInit and initChart run, because both reach into its views.
    binding = WidgetSleepLineCardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    onInit()
    initChart(binding.breastFeedChart)
  }
  
  /**
   * Each call rebuilds both axes and the line from the current feedEntries, so the chart shows the
   * latest list. A null view is ignored. buildYAxis sets viewPortTop as a side effect before
   * configureChart runs.
   */
  fun bindChart(chartView: LineChartView?) {
    if (chartView == null) return
    val xAxis = buildXAxis(feedEntries)
    val yAxis = buildYAxis(feedEntries)
    val dataSets = buildDataSets(feedEntries)
    val data = LineChartData(dataSets)
    data.setAxisXBottom(xAxis)
    data.setAxisYLeft(yAxis)
    styleChartData(data)
    chartView.lineChartData = data
    configureChart(chartView, feedEntries)
  }
  
  /**
   * Each record becomes one point: x is its position in the list and y is its feedTotal, labelled
   * with feedTotal plus "h". For example, the third record becomes a point at x = 2. All points go
   * into one styled line.
   */
  fun buildDataSets(feedEntryList: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
    val dataSetValues: ArrayList<PointValue> = ArrayList<PointValue>()
    feedEntryList.forEachIndexed { index, dailyRecord ->
      val pointValue = PointValue(index.toFloat(), dailyRecord.feedTotal).setLabel("${dailyRecord.feedTotal}h")
      dataSetValues.add(pointValue)
    }
    val dataSets: ArrayList<ChartStyle> = ArrayList()
    val dataSet = ChartStyle(dataSetValues)
    styleLine(dataSet)
    dataSets.add(dataSet)
    return dataSets
  }
  
  /**
   * The Y axis does not depend on the data and is fixed at 0 to 24 hours. step is 12, so the ticks
   * are 0, 12 and 24. viewPortTop starts at 24, the max in the loop never raises it, and adding
   * step brings it to 36, which leaves space above the top tick.
   */
  fun buildYAxis(feedEntryList: List<BabyBookHelper.DailyRecord>): AxisConfig {
    val yAxisValues = mutableListOf<CharArrayFloatPair>()
    val feedMax = 24f
    viewPortTop = feedMax
    val step = (feedMax / 2).toInt()
    // 0h, 12h, 24h
    for (i in 0 until 3) {
      val pointValue = (i * step).toFloat()
      viewPortTop = max(viewPortTop, pointValue)
      var label = "${step * i}h"
      // Labels shorter than yAxisMaxChars are padded with two spaces per missing character. For
      // example, with yAxisMaxChars 4, "0h" is 2 short and gets four spaces.
      val spaceCount = yAxisMaxChars - label.length
      if (spaceCount >= 1) {
        for (j in 1..spaceCount) {
          label += "  "
        }
      }
      val axisValue: CharArrayFloatPair = CharArrayFloatPair(pointValue).setText(label)
      yAxisValues.add(axisValue)
    }
    viewPortTop += step
    val yAxis = AxisConfig(yAxisValues)
    styleYAxis(yAxis)
    return yAxis
  }
  
  /**
   * Fixed sample records for preview. They pass through the same buildDailyFeedAmounts call as
   * fetched data, so preview goes through the same grouping into daily records. This includes the
   * two entries with the same date and the one with a different category.
   */
  fun loadSampleData() {
    val feedBeanList = mutableListOf<FeedTransBean>().also { resList ->
      //1小时=3600000ms
      val milliseconds = Date(2020, 1, 2).time
      resList.add(FeedTransBean(recordValue = "8", recordTime = milliseconds, category = 3));
      
      val milliseconds3 = Date(2020, 1, 4).time
      resList.add(FeedTransBean(recordValue = "10", recordTime = milliseconds3, category = 3));
      
      val milliseconds4 = Date(2020, 1, 1).time
      resList.add(FeedTransBean(recordValue = "8", recordTime = milliseconds4, category = 1));
      
      val milliseconds6 = Date(2020, 1, 2).time
      resList.add(FeedTransBean(recordValue = "12", recordTime = milliseconds6, category = 3));
      
      val milliseconds7 = Date(2020, 1, 9).time
      resList.add(FeedTransBean(recordValue = "14", recordTime = milliseconds7, category = 3));
    }
    feedEntries.clear()
    feedEntries.addAll(BabyBookHelper.buildDailyFeedAmounts(feedBeanList))
  }
  
  @SuppressLint("CheckResult")
  private fun getDataFromNet() {
    val context: Application = BaseApplication.context
    // Each of these three checks shows the empty layout and sends no request, and feedEntries
    // keeps whatever it held before.
    if (!NetworkUtils2.isNetworkAvailable(context)) {
      showEmptyState()
      return
    }
    if (!AccountManager.hasUserAccount()) {
      showEmptyState()
      return
    }
    if (!(AccountBookManager.getInstance().currentBook.isServerBook())) {
      showEmptyState()
      return
    }
    BizFeedTransApi.create().getFeedTransRecordList(14)
        .map { res ->
          // Null records give a null, which RxJava turns into an error: the error path redraws
          // and feedEntries keeps its earlier contents.
          res.records?.let { BabyBookHelper.buildDailyFeedAmounts(it) }
        }
        .ioToMainFlowable()
        .subscribe({ list ->
          if (list != null) {
            // Only a non-null list replaces the entries. updateLayout runs on both success and
            // error, so the card is redrawn either way.
            feedEntries.clear()
            feedEntries.addAll(list)
          }
          updateLayout()
        }, { e ->
          updateLayout()
          LogHelper.logCaught("宝贝账本", "MyMoney", "SleepWidget", e)
        })
  }
  
  /**
   * The title switches between a compact preview size (44dp, 13sp, no shadow) and a full size
   * (52dp, 17sp, with shadow). After that, an empty list shows the empty layout; otherwise the
   * chart is shown and rebound.
   */
  fun updateLayout() {
    if (isPreview) {
      binding.widgetTitleContainer.updateLayoutParams {
        height = dipToPx(context, 44f)
      }
      binding.widgetTitleText.textSize = 13f
      binding.shadowView.visibility = View.GONE
    } else {
      binding.widgetTitleContainer.updateLayoutParams {
        height = dipToPx(context, 52f)
      }
      binding.widgetTitleText.textSize = 17f
      binding.shadowView.visibility = View.VISIBLE
    }
    if (feedEntries.size == 0) {
      showEmptyState()
    } else {
      binding.chartContainer.visibility = View.VISIBLE
      binding.emptyLayoutContainer.visibility = View.GONE
      bindChart(binding.breastFeedChart)
    }
  }
  
  /**
   * Only toggles visibility; the chart keeps the data it was last bound with.
   */
  fun showEmptyState() {
    binding.chartContainer.visibility = View.GONE
    binding.emptyLayoutContainer.visibility = View.VISIBLE
  }
  
  override fun getGroup(): String = ""
  
  override fun getSupportedKeys(): Array<String> = emptyArray()
  
  override fun onReceive2(event: String, eventArgs: Bundle) {}
  
  override fun getLineColor(): Int {
    return ContextCompat.getColor(context, R.color.baby_feed_sleep_chart_line_color)
  }
  
  override fun getSelectDrawable(): Int {
    return WidgetR.drawable.chart_selected_point_bg_orange
  }
  
  override fun getValueLabelsTextColor(): Int {
    return ContextCompat.getColor(context, R.color.baby_feed_sleep_chart_line_color)
  }
  
  /**
   * Logs a card view each time the window becomes visible, but only outside preview.
   */
  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    if (!isPreview) {
      if (visibility == View.VISIBLE) {
        EventTracker6.logView("首页_喂养卡片_睡眠")
      }
    }
  }
  
  /**
   * A null item does nothing. The view event is checked before isPreview is overwritten, so it
   * fires only when the card was not in preview and the item is expanded. An expanded item loads
   * samples and lays out at once. A collapsed item goes to the network, and the layout follows the
   * response or an empty-state guard.
   */
  fun onStateChanged(feedingRecordItem: FeedingRecordItem?) {
    feedingRecordItem?.run {
      if (!isPreview && isExpanded) {
        EventTracker6.logView("首页_喂养卡片_睡眠")
      }
      isPreview = isExpanded
      if (isPreview) {
        loadSampleData()
        updateLayout()
      } else {
        getDataFromNet()
      }
    }
  }
  
  /**
   * The chart and the whole card open the sleep page only outside preview. The empty layout opens
   * the add-record page in both modes but logs the tap only outside preview.
   */
  fun onInit() {
    binding.breastFeedChart.setOnClickListener {
      if (!isPreview) {
        MRouter.get().build("/baby/baby_breast_feed")
            .withString("typeFragment", "sleep")
            .navigation(context)
        trackSleepClick()
      }
    }
    binding.emptyLayoutContainer.setOnClickListener {
      MRouter.get().build("/trans/v12_add_trans")
          .withInt("fragmentType", 15)
          .navigation(BaseApplication.context)
      if (!isPreview) {
        trackSleepClick()
      }
    }
    this.setOnClickListener {
      if (!isPreview) {
        MRouter.get().build("/baby/baby_breast_feed")
            .withString("typeFragment", "sleep")
            .navigation(context)
        trackSleepClick()
      }
    }
  }
  
  /**
   * Each tap is recorded as two events: one for the sleep card and one for the board.
   */
  fun trackSleepClick() {
    EventTracker6.logClickEvent("首页_喂养卡片_点击睡眠")
    EventTracker6.logClickWithExtra("下看板点击", "睡眠记录")
  }
  
  companion object
}
