/*
 * A home-screen card that draws a baby's height or weight curve over age in months, against
 * percentile reference lines. The data field holds both series and is replaced by a network
 * result, by built-in sample data, or by an empty item. updateLayout is the single redraw path: it
 * styles the card for the current mode, highlights the active tab, and hands the matching series
 * to bindHeightChart or bindWeightChart. Those two methods rebuild axes, lines and viewports on
 * every call. isSimpleMode and growLineType decide every branch, so callers change them first and
 * then call updateLayout.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.beltezo.api.BizLifeTransApi
import com.beltezo.api.getHeightOrWeightRecordList
import com.beltezo.babybook.biz.growline.GrowLineAdapter
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.databinding.WidgetGrowLineCardLayoutBinding
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R
import com.beltezo.widget.chart.model.SelectedValue
import com.beltezo.widget.chart.model.Viewport
import com.beltezo.widget.chart.view.LineChartView

import org.json.JSONObject

import kotlin.math.floor
import kotlin.math.max

import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AxisConfig
import unnamed.BaseApplication
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.GrowthRecordItem
import unnamed.LineChartData
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PointValue
import unnamed.dipToPx

/**
 * Draws once at construction with empty data, then redraws whenever onStateChanged, a tab click or
 * a network result changes the mode, the type or the data.
 */
class GrowLineWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The two type values are also sent as the "grow_line_type" extra when the card opens the
     * detail page.
     */
    companion object {
        private const val GROW_LINE_TYPE_HEIGHT = 1
        private const val GROW_LINE_TYPE_WEIGHT = 2
    }

    private lateinit var binding: WidgetGrowLineCardLayoutBinding

    /**
     * True in preview mode. There the chart uses sample data with value labels, selection is off,
     * and clicks do not navigate.
     */
    private var isSimpleMode = false
    /**
     * Holds both series at once, so switching tabs redraws from memory without reloading.
     */
    private var data: GrowLineAdapter.ChartDataItem = GrowLineAdapter.ChartDataItem(mutableListOf(), mutableListOf())

    /**
     * Selects which series updateLayout draws and which tab is highlighted.
     */
    private var growLineType = GROW_LINE_TYPE_HEIGHT

    /**
     * initListeners ends with updateLayout, so the binding must be inflated before it runs.
     */
    init {
        binding = WidgetGrowLineCardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initListeners()
    }

    /**
     * Returns without changes when there is no network, no account, or the current book is not a
     * cloud book. In those cases the card keeps whatever data it already shows.
     */
    @SuppressLint("CheckResult")
    private fun getDataFromNet() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) return
        if (!AccountManager.hasUserAccount()) return

        val currentBook = AccountBookManager.getInstance().currentBook
        if (!currentBook.isCloudBook()) return

        // A null response or a null dataList is ignored. An error is only logged, and the previous
        // data stays on screen.
        BizLifeTransApi.create().getHeightOrWeightRecordList(0).ioToMainFlowable().subscribe({ heightOrWeightList ->
            heightOrWeightList?.dataList?.let { list ->
                data = BabyBookHelper.buildGrowthChartData(list)
                updateLayout()
            }
        }) { error ->
            LogHelper.logCaught("宝贝账本", "MyMoney", "GrowLineWidget", error)
        }
    }

    /**
     * Both tab handlers set the type before redrawing, so updateLayout picks the right series and
     * tab styling. Each also logs the tab name and a shared board-click event.
     */
    private fun onHeightTabClick(view: View) {
        growLineType = GROW_LINE_TYPE_HEIGHT
        updateLayout()
        val mainKey = String.format("首页_生长记录_切换_%s", "身高")
        EventTracker6.logClickEvent(mainKey)
        EventTracker6.logClickWithExtra("下看板点击", "生长记录")
    }

    private fun onWeightTabClick(view: View) {
        growLineType = GROW_LINE_TYPE_WEIGHT
        updateLayout()
        val mainKey = String.format("首页_生长记录_切换_%s", "体重")
        EventTracker6.logClickEvent(mainKey)
        EventTracker6.logClickWithExtra("下看板点击", "生长记录")
    }

    /**
     * Navigation passes the current growLineType, so the detail page opens on the tab the card
     * shows. In preview mode the click does nothing.
     */
    private fun onCardClick(view: View) {
        if (!isSimpleMode) {
            MRouter.get().build("/baby/baby_grow_line")
                .withInt("grow_line_type", growLineType)
                .navigation(context)
            EventTracker6.logClickEvent("首页_生长记录卡片")
            EventTracker6.logClickWithExtra("下看板点击", "生长记录")
        }
    }

    /**
     * Opens the same route as the card click but logs only one event.
     */
    private fun onRootClick(view: View) {
        if (!isSimpleMode) {
            MRouter.get().build("/baby/baby_grow_line")
                .withInt("grow_line_type", growLineType)
                .navigation(context)
            EventTracker6.logClickEvent("首页_生长记录卡片")
        }
    }

    /**
     * The height and weight tab views are nullable bindings, so their listeners are set only when
     * the inflated layout contains them.
     */
    fun initListeners() {
        binding.llHeight?.setOnClickListener { onHeightTabClick(it) }
        binding.llWeight?.setOnClickListener { onWeightTabClick(it) }
        binding.cvGrowLine.setOnClickListener { onCardClick(it) }
        setOnClickListener { onRootClick(it) }
        updateLayout()
    }

    fun onStateChanged(state: GrowthRecordItem?) {
        // A null state is ignored. isSimpleMode is set before loading so the redraw uses the
        // matching layout. Leaving simple mode clears the sample data and redraws at once; otherwise
        // the redraw outside simple mode waits for the network result.
        state?.let {
            val wasSimpleMode = isSimpleMode
            isSimpleMode = it.isExtraEnabled
            if (it.isExtraEnabled) {
                loadSampleData()
                updateLayout()
            } else {
                if (wasSimpleMode) {
                    data = GrowLineAdapter.ChartDataItem(mutableListOf(), mutableListOf())
                    updateLayout()
                }
                getDataFromNet()
            }
        }
    }

    /**
     * 样例数据
     * X 轴: 月龄
     * 数据: (月龄, 数值)
     */
    fun loadSampleData() {
        // 示例身高数据 (月龄, 身高cm)
        val heightData = mutableListOf<Pair<Float, Float>>(
            Pair(0f, 50.4f),
            Pair(1f, 54.8f),
            Pair(2f, 58.7f),
            Pair(3f, 62.0f),
            Pair(4f, 64.6f),
            Pair(5f, 66.7f),
            Pair(6f, 68.4f)
        )

        // 示例体重数据 (月龄, 体重kg)
        val weightData = mutableListOf<Pair<Float, Float>>(
            Pair(0f, 3.32f),
            Pair(1f, 4.51f),
            Pair(2f, 5.68f),
            Pair(3f, 6.70f),
            Pair(4f, 7.45f),
            Pair(5f, 8.00f),
            Pair(6f, 8.41f)
        )

        // Seven points each for months 0 to 6. They fit inside the preview viewports: 40–75 cm for
        // height and 0–10.5 kg for weight. The method does not redraw; the caller must call
        // updateLayout.
        data = GrowLineAdapter.ChartDataItem(heightData, weightData)
    }

    /**
     * 绑定身高图表
     */
    fun bindHeightChart(lineChartView: LineChartView?, data: List<Pair<Float, Float>>) {
        // Rebuilds the whole chart on each call. The result is the baby's own line plus percentile
        // series, a 73-tick month axis, and a window about 6.6 months wide by 32.5 cm tall.
        if (lineChartView == null) return

        // 构建时间轴刻度（月龄）
        val birthdayTimeInMillis: Long
        val isBoy: Boolean

        // With no stored baby info, the birthday becomes -1 and the chart uses the boy reference
        // curves. A missing gender field also counts as a boy, through the default value.
        val babyInfo = AccountBookPreferences.getDefault().babyInfoKey
        if (babyInfo != null && babyInfo.isNotEmpty()) {
            val jsonObject = JSONObject(babyInfo)
            birthdayTimeInMillis = jsonObject.optLong("birthday", -1L)
            val gender = jsonObject.optString("gender", "男")
            isBoy = gender == "男"
        } else {
            birthdayTimeInMillis = -1L
            isBoy = true
        }

        // X轴总共 6岁 + 1个月 = 73 个刻度 (0-72)
        val xAxisCount = 6 * 12 + 1

        val textList = mutableListOf<String>()
        // Months from birth to now. Outside preview mode, it decides which tick is labelled as the
        // current month.
        val currentMonths = DateUtil.getMonthsBetween(birthdayTimeInMillis, System.currentTimeMillis())

        // Label priority for each tick from 0 to 72: current month first, then birth at 0, years
        // at multiples of 12, and months otherwise. For example, if currentMonths is 14, tick 14
        // reads "本月" and tick 24 reads "2岁". If currentMonths is 12, the current-month label
        // replaces "1岁". In preview mode, tick 6 is always the current month, which matches the
        // last sample point.
        for (i in 0 until xAxisCount) {
            if (isSimpleMode && i == 6) {
                textList.add("本月")
            } else if (!isSimpleMode && currentMonths > 0 && currentMonths.toInt() == i) {
                textList.add("本月")
            } else if (i == 0) {
                textList.add("出生")
            } else if (i % 12 == 0) {
                textList.add("${i / 12}岁")
            } else {
                textList.add("${i}月")
            }
        }

        // Each label is attached to its own index as an x value, so tick i sits at month i.
        val axisValues = mutableListOf<CharArrayFloatPair>()
        for (i in 0 until xAxisCount) {
            axisValues.add(CharArrayFloatPair(i.toFloat()).setText(textList[i]))
        }

        // In preview mode the axis is pushed 8 dp down and the margin shrinks. In normal mode
        // there is no offset.
        val xAxisConfig = AxisConfig(axisValues).apply {
            textColor = Color.parseColor("#AAAAAA")
            axisColor = Color.parseColor("#AAAAAA")
            pathEffect = DashPathEffect(floatArrayOf(3f, 6f), 0f)
            textSize = 9
            if (isSimpleMode) {
                margin = 5
                offset = dipToPx(context, 8f)
            } else {
                margin = 8
                offset = 0
            }
            isLabelsOutside = false
            isAutoWidth = false
            isLabelsInside = false
            isStacked = true
        }

        // Y轴备注
        val yRemarkAxisValues = mutableListOf<CharArrayFloatPair>()
        // Sixteen labels, from 0 to 150 cm in steps of 10. Three-digit values get two trailing
        // spaces and shorter ones get four, which evens out label widths.
        for (i in 0..150 step 10) {
            if (i >= 100) {
                yRemarkAxisValues.add(CharArrayFloatPair(i.toFloat()).setText("${i}cm  "))
            } else {
                yRemarkAxisValues.add(CharArrayFloatPair(i.toFloat()).setText("${i}cm    "))
            }
        }

        val yRemarkAxisConfig = AxisConfig(yRemarkAxisValues).apply {
            textColor = Color.parseColor("#AAAAAA")
            axisColor = Color.parseColor("#AAAAAA")
            textSize = 9
            margin = 7
            isLabelsOutside = true
            isAutoWidth = false
            isLabelsInside = false
        }

        // 图形数据
        val pointValues = mutableListOf<PointValue>()
        // Each point is x = month and y = centimetres, labelled with its value. The input order is
        // kept, so the last pair is treated as the latest record below.
        for (item in data) {
            pointValues.add(PointValue(item.first, item.second).apply {
                setLabel("${item.second}cm")
            })
        }

        val chartLines = mutableListOf<ChartStyle>()

        // 宝宝身高
        val originalChartLine = ChartStyle(pointValues).apply {
            color = Color.parseColor("#14BA89")
            // Value labels appear only in preview mode. In normal mode the latest point is marked
            // through selection instead.
            hasLabels = isSimpleMode
            isSmooth = false
            isFilled = false
            isOutlined = true
            spacing = 2
            setRadius(dipToPx(context, 1f))
            iconResId = R.drawable.chart_selected_point_bg
        }
        // The baby's line must stay first. Later selectValue calls use line index 0 to mark its
        // last point.
        chartLines.add(originalChartLine)

        // 百分位图表
        val builder = com.beltezo.babybook.helper.BabyBookHelper.BabyStats
        // The reference series differ by gender: boys use THIRD_TYPE and girls use FIRST_TYPE.
        if (isBoy) {
            chartLines.addAll(builder.buildGrowthChartSeries(builder.THIRD_TYPE))
        } else {
            chartLines.addAll(builder.buildGrowthChartSeries(builder.FIRST_TYPE))
        }

        val lineChartData = LineChartData(chartLines).apply {
            axisXBottom = xAxisConfig
            axisYLeft = yRemarkAxisConfig
            isValueLabelBackgroundEnabled = false
            valueLabelTextColor = Color.parseColor("#14BA89")
            valueLabelTextSize = 11
        }
        lineChartView.lineChartData = lineChartData

        // 视口计算
        val maximumViewport = Viewport(-0.3f, 145f, 72.5f, 0f)

        // The maximum viewport spans months -0.3 to 72.5 and 0 to 145 cm. The current window is a
        // fixed-size slice of it, since zoom and scroll are disabled below.
        val currentViewport: Viewport
        if (data.isNotEmpty() && !isSimpleMode) {
            lineChartView.selectValue(SelectedValue(0, data.size - 1, SelectedValue.SelectedValueType.NONE))
            // The window is anchored to the last point. For (14, 62.0): minDataX = 9 and left =
            // 8.7, so x runs from 8.7 to 15.3. For y, 6.2 − 1.3 = 4.9, floored to 4, so the range
            // is 40 to 72.5 cm. The lower bound never drops below 40, and x never starts before
            // -0.3.
            val minDataX = max(0f, data.last().first - 5f)
            val minViewportY = floor(max(4f, data.last().second / 10f - 1.3f).toDouble()).toFloat() * 10f

            val left = floor(minDataX.toDouble()).toFloat() - 0.3f
            val bottom = minViewportY
            val height = 32.5f
            val width = 6.6f
            currentViewport = Viewport(left, bottom + height, width + left, bottom)
        } else {
            // With no data or in preview, fixed windows are used: preview shows months 0 to 6.3
            // over 40 to 75 cm, and normal mode shows months -0.3 to 6.3 over 40 to 72.5 cm.
            currentViewport = if (isSimpleMode) {
                // 预览模式
                Viewport(0f, 75f, 6.3f, 40f)
            } else {
                // 正常模式
                Viewport(-0.3f, 32.5f + 40f, 6.6f - 0.3f, 40f)
            }
        }
        // The maximum viewport is set before the current one, so the current window is applied
        // inside the full range.
        lineChartView.maximumViewport = maximumViewport
        lineChartView.currentViewport = currentViewport
        lineChartView.labelMargin = 2
        lineChartView.setZoomEnabled(false)
        lineChartView.setScrollEnabled(false)
        lineChartView.isValueSelectionEnabled = !isSimpleMode
        // The selection of the latest point is repeated after the viewports are set, again only in
        // normal mode with data.
        if (!data.isNullOrEmpty() && !isSimpleMode) {
            lineChartView.selectValue(SelectedValue(0, data.size - 1, SelectedValue.SelectedValueType.NONE))
        }
    }

    /**
     * 绑定体重图表
     */
    fun bindWeightChart(lineChartView: LineChartView?, data: List<Pair<Float, Float>>) {
        // Builds the weight chart the same way as bindHeightChart, with the same month axis, but
        // uses kilograms and a window 9.75 kg tall. Unlike the height axis, the x axis sets no
        // dash effect here.
        if (lineChartView == null) return

        // 时间轴刻度计算与 bindHeightChart 保持一致
        val birthdayTimeInMillis: Long
        val isBoy: Boolean

        // Uses the same fallbacks as the height chart: no info means birthday -1 and the boy
        // curves.
        val babyInfo = AccountBookPreferences.getDefault().babyInfoKey
        if (babyInfo != null && babyInfo.isNotEmpty()) {
            val jsonObject = JSONObject(babyInfo)
            birthdayTimeInMillis = jsonObject.optLong("birthday", -1L)
            val gender = jsonObject.optString("gender", "男")
            isBoy = gender == "男"
        } else {
            birthdayTimeInMillis = -1L
            isBoy = true
        }

        val xAxisCount = 6 * 12 + 1
        val textList = mutableListOf<String>()
        // The label rules match bindHeightChart, so both tabs mark the same tick as the current
        // month.
        val currentMonths = DateUtil.getMonthsBetween(birthdayTimeInMillis, System.currentTimeMillis())

        for (i in 0 until xAxisCount) {
            if (isSimpleMode && i == 6) {
                textList.add("本月")
            } else if (!isSimpleMode && currentMonths > 0 && currentMonths.toInt() == i) {
                textList.add("本月")
            } else if (i == 0) {
                textList.add("出生")
            } else if (i % 12 == 0) {
                textList.add("${i / 12}岁")
            } else {
                textList.add("${i}月")
            }
        }

        val axisValues = mutableListOf<CharArrayFloatPair>()
        for (i in 0 until xAxisCount) {
            axisValues.add(CharArrayFloatPair(i.toFloat()).setText(textList[i]))
        }

        val xAxisConfig = AxisConfig(axisValues).apply {
            textColor = Color.parseColor("#AAAAAA")
            axisColor = Color.parseColor("#AAAAAA")
            textSize = 9
            if (isSimpleMode) {
                margin = 5
                offset = dipToPx(context, 8f)
            } else {
                margin = 8
                offset = 0
            }
            isLabelsOutside = false
            isAutoWidth = false
            isLabelsInside = false
            isStacked = true
        }

        val yRemarkAxisValues = mutableListOf<CharArrayFloatPair>()
        // Eleven labels, from 0 to 30 kg in steps of 3. Labels of 10 kg and up get the shorter
        // padding.
        for (i in 0..30 step 3) {
            if (i >= 10) {
                yRemarkAxisValues.add(CharArrayFloatPair(i.toFloat()).setText("${i}kg  "))
            } else {
                yRemarkAxisValues.add(CharArrayFloatPair(i.toFloat()).setText("${i}kg    "))
            }
        }

        val yRemarkAxisConfig = AxisConfig(yRemarkAxisValues).apply {
            textColor = Color.parseColor("#AAAAAA")
            axisColor = Color.parseColor("#AAAAAA")
            textSize = 9
            margin = 7
            isLabelsOutside = true
            isAutoWidth = false
            isLabelsInside = false
        }

        val pointValues = mutableListOf<PointValue>()
        for (item in data) {
            pointValues.add(PointValue(item.first, item.second).apply {
                setLabel("${item.second}kg")
            })
        }

        val chartLines = mutableListOf<ChartStyle>()

        // 宝宝体重
        val originalWeightLine = ChartStyle(pointValues).apply {
            color = Color.parseColor("#14BA89")
            hasLabels = isSimpleMode
            isSmooth = false
            isFilled = false
            isOutlined = true
            spacing = 2
            setRadius(dipToPx(context, 1f))
            iconResId = R.drawable.chart_selected_point_bg
        }
        chartLines.add(originalWeightLine)

        // 百分位图表
        val builder = com.beltezo.babybook.helper.BabyBookHelper.BabyStats
        // Boys use FOURTH_TYPE and girls use SECOND_TYPE. The baby's line was added first, so
        // index 0 still refers to it.
        if (isBoy) {
            chartLines.addAll(builder.buildGrowthChartSeries(builder.FOURTH_TYPE))
        } else {
            chartLines.addAll(builder.buildGrowthChartSeries(builder.SECOND_TYPE))
        }

        val lineChartData = LineChartData(chartLines).apply {
            axisXBottom = xAxisConfig
            axisYLeft = yRemarkAxisConfig
            isValueLabelBackgroundEnabled = false
            valueLabelTextColor = Color.parseColor("#14BA89")
            valueLabelTextSize = 11
        }
        lineChartView.lineChartData = lineChartData

        // 视口计算
        lineChartView.maximumViewport = Viewport(-0.3f, 30.5f, 72.5f, 0f)

        val currentViewport: Viewport
        if (data.isNotEmpty() && !isSimpleMode) {
            lineChartView.selectValue(SelectedValue(0, data.size - 1, SelectedValue.SelectedValueType.NONE))
            val minDataX = max(0f, data.last().first - 5f)
            // The y floor snaps to multiples of 3 kg. For a last point of (6, 8.41): 8.41 / 3 −
            // 1.5 ≈ 1.30, floored to 1, gives a bottom of 3 and a top of 12.75. For x, minDataX =
            // 1, so the range is 0.7 to 7.3.
            val minViewportY = floor(max(0f, data.last().second / 3f - 1.5f).toDouble()).toFloat() * 3f

            val left = floor(minDataX.toDouble()).toFloat() - 0.3f
            val bottom = minViewportY
            val height = 9.75f
            val width = 6.6f
            currentViewport = Viewport(left, height + bottom, width + left, bottom)
        } else {
            // The fixed windows both start at 0 kg. Preview shows months 0 to 6.3 up to 10.5 kg,
            // and normal mode shows months -0.3 to 6.3 up to 9.75 kg.
            currentViewport = if (isSimpleMode) {
                // 预览模式
                Viewport(0f, 10.5f, 6.3f, 0f)
            } else {
                // 正常模式
                Viewport(-0.3f, 9.75f, 6.6f - 0.3f, 0f)
            }
        }
        // Selection stays disabled in preview mode, matching the value labels shown there.
        lineChartView.currentViewport = currentViewport
        lineChartView.labelMargin = 2
        lineChartView.setZoomEnabled(false)
        lineChartView.setScrollEnabled(false)
        lineChartView.isValueSelectionEnabled = !isSimpleMode
    }

    /**
     * Called after any change to isSimpleMode, growLineType or data. The first half styles the
     * card for the mode and the second half redraws the chart.
     */
    fun updateLayout() {
        if (isSimpleMode) {
            val titleContainer = binding.widgetTitleContainer
            val titleLayoutParams = titleContainer.layoutParams
            titleLayoutParams.height = dipToPx(context, 44f)
            titleContainer.layoutParams = titleLayoutParams
            binding.widgetTitleTv.textSize = 13f
            binding.tvTip.setPadding(dipToPx(context, 35f), 0, 0, dipToPx(context, 26f))
            binding.shadowView.visibility = View.GONE
        } else {
            val titleContainer = binding.widgetTitleContainer
            val titleLayoutParams = titleContainer.layoutParams
            titleLayoutParams.height = dipToPx(context, 52f)
            titleContainer.layoutParams = titleLayoutParams
            binding.widgetTitleTv.textSize = 17f
            binding.tvTip.setPadding(0, 0, 0, dipToPx(context, 18f))
            binding.shadowView.visibility = View.VISIBLE
        }

        if (growLineType == GROW_LINE_TYPE_HEIGHT) {
            // The cast requires cvGrowLine's parent to be a FrameLayout. Height uses a 15 dp start
            // margin and weight uses 7 dp.
            val chartLayoutParams = binding.cvGrowLine.layoutParams as FrameLayout.LayoutParams
            chartLayoutParams.marginStart = dipToPx(context, 15f)
            binding.cvGrowLine.layoutParams = chartLayoutParams

            // 激活身高
            binding.ivHeight?.setImageResource(com.beltezo.babybook.R.drawable.icon_grow_line_btn_checked)
            binding.tvHeight?.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_312F2C))

            // 灰显体重
            binding.ivWeight?.setImageResource(com.beltezo.babybook.R.drawable.icon_grow_line_btn_normal)
            binding.tvWeight?.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_80))

            // Only the active series is bound. The other stays in data until its tab is selected.
            bindHeightChart(binding.cvGrowLine, data.heightData)
        } else {
            val chartLayoutParams = binding.cvGrowLine.layoutParams as FrameLayout.LayoutParams
            chartLayoutParams.marginStart = dipToPx(context, 7f)
            binding.cvGrowLine.layoutParams = chartLayoutParams

            // 激活体重
            binding.ivWeight?.setImageResource(com.beltezo.babybook.R.drawable.icon_grow_line_btn_checked)
            binding.tvWeight?.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_312F2C))

            // 灰显身高
            binding.ivHeight?.setImageResource(com.beltezo.babybook.R.drawable.icon_grow_line_btn_normal)
            binding.tvHeight?.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_80))

            bindWeightChart(binding.cvGrowLine, data.weightData)
        }
    }
}
