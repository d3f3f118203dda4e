/*
 * Drives a RecyclerView list of baby feeding records that mixes one chart row, date headers,
 * record rows, a before-today marker and an empty placeholder, chosen by item type 1 to 5. The
 * chart row swaps between a feed-volume line chart and a feed-count line chart when its two tabs
 * are tapped. Each chart is rebuilt from the row's daily records: the Y-axis builder writes
 * maxValue, which chartHelper.setupLineChart then reads. Record rows hand their entity to the edit
 * and delete callbacks set from outside.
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
import com.beltezo.widget.chart.view.LineChartView
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.LineChartData
import unnamed.AxisConfig
import unnamed.CharArrayFloatPair
import unnamed.ChartStyle
import unnamed.ChartStyler
import unnamed.PointValue
import kotlin.math.max
import com.beltezo.widget.R as WidgetR

class BreastFeedFragmentAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder> {
    /**
     * The adapter starts with an empty list and maps each type number to its layout. This body
     * runs after the property initializers, so needsInitialBind ends up true even though its
     * declaration starts it at false.
     */
    constructor() : super(ArrayList()) {
        addItemType(1, R.layout.item_breast_feed_chart)
        addItemType(4, R.layout.item_before_today)
        addItemType(2, R.layout.item_breast_feed_date)
        addItemType(3, R.layout.item_breast_feed_data)
        addItemType(5, R.layout.item_empty_layout)
        needsInitialBind = true
    }

    companion object

    /**
     * Both callbacks are optional; while one is null, tapping the matching control in a record row
     * does nothing.
     */
    private var editClickListener: ((BodyEntity) -> Unit)? = null
    private var deleteClickListener: ((BodyEntity) -> Unit)? = null

    fun setOnEditClickListener(listener: ((BodyEntity) -> Unit)?) {
        this@BreastFeedFragmentAdapter.editClickListener = listener
    }

    fun setOnDeleteClickListener(listener: ((BodyEntity) -> Unit)?) {
        this@BreastFeedFragmentAdapter.deleteClickListener = listener
    }

    /**
     * The chart row holds every daily record to plot; each record's list index becomes its X
     * position on both charts.
     */
    class ChartEntity(var entries: List<BabyBookHelper.DailyRecord>) : MultiItemEntity {
        override val itemType: Int = 1
    }

    /**
     * time is the record moment used to work out the baby's age shown after subTitle.
     */
    class DateEntity(var title: String, var subTitle: String, var time: Long) : MultiItemEntity {
        override val itemType: Int = 2
    }

    /**
     * Only iconRes, title, subTitle and tag are shown by convert; the whole entity is passed back
     * unchanged to the edit and delete callbacks.
     */
    class BodyEntity(
        var time: Long = 0L,
        @DrawableRes
        var iconRes: Int,
        var title: String,
        var subTitle: String,
        var tag: String,
        var isLast: Boolean = false,
        var rawData: Any? = null
    ) : MultiItemEntity {
        override val itemType: Int = 3
    }

    class BeforeTodayEntity() : MultiItemEntity {
        override val itemType: Int = 4
    }

    class EmptyEntity() : MultiItemEntity {
        override val itemType: Int = 5
    }

    /**
     * Written by buildCountAxis or buildVolumeAxis and read by setupLineChart right after, so it
     * always matches the chart that was drawn last.
     */
    var maxValue = 0f
    /**
     * Target label width used by the Y-axis builders when they pad tick text with spaces.
     */
    var labelLength = 7

    var chartHelper = ChartStyler()

    /**
     * 首次绑定图表时是否默认显示奶量图表
     */
    private var needsInitialBind = false

    /**
     * Passing true makes the next bind of a chart row draw the volume chart with the volume tab
     * selected again.
     */
    fun setNeedsInitialBind(needsInitialBind: Boolean) {
        this.needsInitialBind = needsInitialBind
    }

    /**
     * convert has branches only for types 1, 2 and 3; type 4 and 5 rows show their layout as
     * inflated, with no data bound.
     */
    override fun convert(holder: ExtensionViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> {
                val chartEntity = item as ChartEntity

                val breastFeedChart =
                    holder.rootView?.findViewById<LineChartView>(R.id.cv_breast_feed)

                // 切换图表的tab
                val volumeTab =
                    holder.rootView?.findViewById<LinearLayout>(R.id.ll_breast_feed)
                val volumeIcon =
                    holder.rootView?.findViewById<ImageView>(R.id.iv_breast_feed)
                val volumeText =
                    holder.rootView?.findViewById<TextView>(R.id.tv_breast_feed)

                val feedCountTab =
                    holder.rootView?.findViewById<LinearLayout>(R.id.ll_breast_count)
                val feedCountIcon =
                    holder.rootView?.findViewById<ImageView>(R.id.iv_breast_count)
                val feedCountText =
                    holder.rootView?.findViewById<TextView>(R.id.tv_breast_count)

                // The selected tab gets the checked icon and the darker text color, the other tab
                // gets the normal icon and the faded color, and the chart is redrawn from the same
                // records.
                volumeTab?.setOnClickListener {
                    volumeIcon?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    volumeText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_312F2C
                        )
                    )
                    feedCountIcon?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    feedCountText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_80
                        )
                    )
                    bindVolumeChart(breastFeedChart, chartEntity.entries)
                }
                feedCountTab?.setOnClickListener {
                    volumeIcon?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    volumeText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_80
                        )
                    )
                    feedCountIcon?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    feedCountText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_312F2C
                        )
                    )
                    bindCountChart(breastFeedChart, chartEntity.entries)
                }
                // 首次绑定
                if (needsInitialBind) {
                    // 设置为 false，避免重复绑定
                    needsInitialBind = false
                    volumeIcon?.setImageResource(R.drawable.icon_grow_line_btn_checked)
                    volumeText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_312F2C
                        )
                    )
                    feedCountIcon?.setImageResource(R.drawable.icon_grow_line_btn_normal)
                    feedCountText?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            WidgetR.color.color_on_surface_80
                        )
                    )
                    bindVolumeChart(breastFeedChart, chartEntity.entries)
                }
            }
            2 -> {
                val dateEntity = item as DateEntity
                val tv1 = holder.rootView?.findViewById<TextView>(R.id.tv_title)
                tv1?.text = dateEntity.title

                val tv2 = holder.rootView?.findViewById<TextView>(R.id.tv_subtitle)
                // A birthday of -1 from getBabyBirthday is passed through as is when no baby info
                // is stored.
                tv2?.text =
                    dateEntity.subTitle + " " + BabyBookHelper.formatBabyAge(getBabyBirthday(), dateEntity.time)
            }
            3 -> {
                val bodyEntity = item as BodyEntity
                val icon = holder.rootView?.findViewById<ImageView>(R.id.icon_iv)
                icon?.setImageResource(bodyEntity.iconRes)

                val tv1 = holder.rootView?.findViewById<TextView>(R.id.title_tv)
                tv1?.text = bodyEntity.title

                val tv2 = holder.rootView?.findViewById<TextView>(R.id.money_tv)
                tv2?.text = bodyEntity.subTitle
                val tag = holder.rootView?.findViewById<TextView>(R.id.tag_tv)
                tag?.text = bodyEntity.tag

                val itemView =
                    holder.rootView?.findViewById<ConstraintLayout>(R.id.content_cl)
                val editBtn =
                    holder.rootView?.findViewById<LinearLayout>(R.id.item_edit_ly)
                // Tapping the edit button and tapping the row content both invoke the edit
                // callback.
                editBtn?.setOnClickListener {
                    editClickListener?.invoke(bodyEntity)
                }
                val deleteBtn =
                    holder.rootView?.findViewById<FrameLayout>(R.id.item_delete_fl)
                deleteBtn?.setOnClickListener {
                    deleteClickListener?.invoke(bodyEntity)
                }
                itemView?.setOnClickListener {
                    editClickListener?.invoke(bodyEntity)
                }
            }


        }
    }

    /**
     * Reads the stored baby info as a JSON string. Null or empty gives -1, a missing birthday key
     * gives -1, and text that is not a JSON object makes the JSONObject constructor throw.
     */
    fun getBabyBirthday(): Long {
        return AccountBookPreferences.getDefault().getBabyInfoKey().run {
            if (this.isNullOrEmpty()) {
                -1L
            } else {
                JSONObject(this).optLong("birthday", -1L)
            }
        }
    }

    /**
     * Returns early when the chart view is null. The axis must be built before setupLineChart,
     * because buildCountAxis is what sets maxValue.
     */
    private fun bindCountChart(cv: LineChartView?, entries: List<BabyBookHelper.DailyRecord>) {
        if (cv == null) {
            return
        }
        val axisXLabelList = chartHelper.buildXAxisLabels(entries)
        val axisY: AxisConfig = buildCountAxis(entries)
        val lineList = buildCountDataSets(entries)
        val lineData = LineChartData(lineList)
        lineData.setAxisXBottom(axisXLabelList)
        lineData.setAxisYLeft(axisY)
        // 设置样式
        chartHelper.styleDataSet(lineData, valueLabelTextColor)
        cv.setLineChartData(lineData)
        chartHelper.setupLineChart(cv, entries, maxValue)
    }

    /**
     * Same steps as bindCountChart, using total feed volume in ml instead of feed count.
     */
    fun bindVolumeChart(cv: LineChartView?, entries: List<BabyBookHelper.DailyRecord>) {
        if (cv == null) {
            return
        }
        val axisXLabelList = chartHelper.buildXAxisLabels(entries)
        val axisY: AxisConfig = buildVolumeAxis(entries)
        val lineList = buildVolumeDataSets(entries)
        val lineData = LineChartData(lineList)
        lineData.setAxisXBottom(axisXLabelList)
        lineData.setAxisYLeft(axisY)
        // 设置样式
        chartHelper.styleDataSet(lineData, valueLabelTextColor)
        cv.setLineChartData(lineData)
        chartHelper.setupLineChart(cv, entries, maxValue)
    }

    /**
     * All three chart colors come from the same color resource. They are lazy so that context is
     * only read once the first chart is built.
     */
    private val lineColor: Int by lazy {
        ContextCompat.getColor(context, R.color.baby_feed_breast_feed_chart_line_color)
    }
    private val selectedLineColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.baby_feed_breast_feed_chart_line_color
        )
    }
    private val selectedPointBgRes: Int = WidgetR.drawable.chart_selected_point_bg_red
    private val valueLabelTextColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.baby_feed_breast_feed_chart_line_color
        )
    }

    /**
     * Makes one point per record, with x as the list index and y as feedCount, labelled like " 3次
     * ". The result is a one-element list holding the styled line, and an empty record list gives
     * a line with no points.
     */
    private fun buildCountDataSets(entries: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val values = ArrayList<PointValue>()
        entries.forEachIndexed { index, entry ->
            values.add(
                PointValue(
                    index.toFloat(),
                    entry.feedCount.toFloat()
                ).setLabel(" ${entry.feedCount}次 ")
            )
        }
        val lineList = ArrayList<ChartStyle>()
        ChartStyle(values).apply {
            chartHelper.styleLine(
                this,
                lineColor,
                selectedLineColor,
                selectedPointBgRes
            )
            lineList.add(this)
        }
        return lineList
    }

    /**
     * Ticks are fixed at 0, 5, 10, 15 and 20, because diff = 20 / 4 = 5.
     */
    private fun buildCountAxis(entries: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val axisValues = ArrayList<CharArrayFloatPair>()
        val maxVolume = 20f
        val maxVolumeYLineSize = 4
        val diff: Int = (maxVolume / maxVolumeYLineSize).toInt()
        // maxValue starts at the top tick, so the max() in the loop never raises it. After the
        // loop it becomes 20 + 5 = 25, leaving one step of headroom above the highest tick.
        maxValue = maxVolume
        for (i in 0..maxVolumeYLineSize) {
            val feedCount = i * diff
            maxValue = max(maxValue, feedCount.toFloat())
            var feedCountStr = "${feedCount}次 "
            // Two spaces are added space + 1 times, so shorter labels get more padding. "0次 " has
            // length 3, so space = 4 and 10 spaces are added. "20次 " has length 4 and gets 8. A
            // label longer than labelLength gets no padding.
            val space = labelLength - feedCountStr.length
            if (space >= 0) {
                for (i in 0..space) {
                    feedCountStr += "  "
                }
            }
            axisValues.add(
                CharArrayFloatPair(feedCount.toFloat())
                    .setText(feedCountStr)
            )
        }
        // Runs once after the loop, not once per tick.
        maxValue += diff.toFloat()
        val axisY = AxisConfig(axisValues)
        chartHelper.styleYAxis(axisY)
        return axisY
    }

    /**
     * Same shape as buildCountDataSets, but y is feedTotal and the label is like "120ml".
     */
    private fun buildVolumeDataSets(entries: List<BabyBookHelper.DailyRecord>): ArrayList<ChartStyle> {
        val values = ArrayList<PointValue>()
        entries.forEachIndexed { index, entry ->
            values.add(
                PointValue(
                    index.toFloat(),
                    entry.feedTotal.toFloat()
                ).setLabel("${entry.feedTotal}ml")
            )
        }
        val lineList = ArrayList<ChartStyle>()
        ChartStyle(values).apply {
            chartHelper.styleLine(
                this,
                lineColor,
                selectedLineColor,
                selectedPointBgRes
            )
            lineList.add(this)
        }
        return lineList
    }

    /**
     * Ticks are fixed at 0, 250, 500, 750 and 1000, because diff = 1000 / 4 = 250, and maxValue
     * ends at 1000 + 250 = 1250.
     */
    private fun buildVolumeAxis(entries: List<BabyBookHelper.DailyRecord>): AxisConfig {
        val axisValues = ArrayList<CharArrayFloatPair>()
        val maxVolume = 1000f
        val maxVolumeYLineSize = 4
        val diff: Int = (maxVolume / maxVolumeYLineSize).toInt()
        maxValue = maxVolume
        for (i in 0..maxVolumeYLineSize) {
            val feedCount = i * diff
            maxValue = max(maxValue, feedCount.toFloat())
            var feedCountStr = "${feedCount}ml"
            // "0ml" has length 3, so space = 4 and it gets 10 spaces. "1000ml" has length 6, so
            // space = 1 and it gets 4 spaces.
            val space = labelLength - feedCountStr.length
            if (space >= 0) {
                for (i in 0..space) {
                    feedCountStr += "  "
                }
            }
            axisValues.add(
                CharArrayFloatPair(feedCount.toFloat())
                    .setText(feedCountStr)
            )
        }
        maxValue += diff.toFloat()
        val axisY = AxisConfig(axisValues)
        chartHelper.styleYAxis(axisY)
        return axisY
    }

}
