/*
 * A home-board card that shows a bar chart of report statistics, driven by a
 * BarChartStatisticsCard. setCardData is the entry point. In the expanded state it shows sample
 * rows in preview mode. Otherwise it loads rows through BarChartDataLoader on the IO scheduler,
 * delivers them on the main scheduler, and switches between the empty and content states. Each
 * constructor builds the RecyclerView and adapter before wiring the click listener, which needs
 * the adapter. Row clicks and the "more" action both build a ReportFilterVo from the card config
 * and navigate to a report screen. The card's type3 chooses the title, the destination and the
 * title suffix.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.barchart

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.biz.report.activity.ReportTransListActivityV12
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.vendor.router.MRouter
import java.math.BigDecimal
import unnamed.BarChartStatisticsCard
import unnamed.BaseApplication
import unnamed.BillItem
import unnamed.EventTracker6
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ReportDateUtils
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.SuperTransNavHelper
import unnamed.ThrowingConsumer
import unnamed.TradeRecord3

@StabilityInferred(parameters = 0)
class BarChartWidget : BaseCardWidget {
    /**
     * Assigned in initRecyclerView, which every constructor runs before anything reads it.
     */
    private lateinit var adapter: BarChartItemAdapter
    private var cardData: BarChartStatisticsCard? = null
    /**
     * Disposed at the start of each setCardData, so an older load cannot deliver rows after a
     * newer card has been set.
     */
    private var loadDisposable: Disposable? = null

    constructor(context: Context) : super(context) {
        initRecyclerView()
        initItemClickListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRecyclerView()
        initItemClickListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initRecyclerView()
        initItemClickListener()
    }

    private fun initRecyclerView() {
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = BarChartItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
    }

    private fun initItemClickListener() {
        // Clicks are ignored when the item has no reportItem or no card data has been set yet.
        adapter.setItemClickListener { itemContent ->
            itemContent.reportItem?.let { reportItem ->
                if (cardData != null) {
                    EventTracker6.logClickEvent("首页_条形图统计")
                    EventTracker6.logClickWithExtra("下看板点击", "条形图统计")
                    // type falls back to 2 when the config or type3 is missing. isSuperTransType
                    // compares type3 directly, so a null type3 gives false.
                    val type = cardData?.config?.type3 ?: 2
                    val isSuperTransType = cardData?.config?.type3 == 101 || cardData?.config?.type3 == 102
                    if (isSuperTransType) {
                        // Types 101 and 102 open the special super-trans page by id and skip
                        // building a filter.
                        SuperTransNavHelper.toSuperTransSpecial(context, reportItem.id)
                    } else {
                        // The filter starts clean, gets the clicked item's id, and then the card
                        // config is applied on top.
                        val reportFilterVo = com.beltezo.book.db.model.ReportFilterVo.getCleanInstance()
                        reportFilterVo.detailId = reportItem.id
                        BarChartDataLoader.applyFilterConfig(reportFilterVo, cardData?.config)
                        var reportTitle = reportItem.description
                        // An expense type appends one suffix string and an income report appends
                        // another; any other type leaves the description as it is.
                        if (BillItem.isExpenseType(type)) {
                            reportTitle += BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_3)
                        } else if (ReportFilterVo.isIncomeReport(type)) {
                            reportTitle += BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_4)
                        }
                        val intent = Intent(context, ReportTransListActivityV12::class.java)
                        intent.putExtra("id", reportItem.id)
                        intent.putExtra("title", reportTitle)
                        intent.putExtra("report_filter_vo", reportFilterVo)
                        // This is true only when neither bound is at its extreme. For example, a
                        // filter whose beginTime equals the minimum date gives false.
                        intent.putExtra(
                            "show_tendency",reportFilterVo.beginTime != ReportDateUtils.getMinDate()
                                && reportFilterVo.endTime != ReportDateUtils.getMaxDate())
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_bar_chart_widget_empty_layout

    /**
     * Opens the full report screen for the card's config, using a fresh filter instead of any
     * row's id.
     */
    override fun onMoreClick() {
        EventTracker6.logClickEvent("首页_条形图统计_查看更多")
        EventTracker6.logClickWithExtra("下看板点击", "条形图统计")
        val reportFilterVo = com.beltezo.book.db.model.ReportFilterVo.getCleanInstance()
        BarChartDataLoader.applyFilterConfig(reportFilterVo, cardData?.config)
        val timeConfig = org.json.JSONObject()
        val type = reportFilterVo.timePeriodType
        timeConfig.put("type", reportFilterVo.timePeriodType)
        // For period type 5, unset bounds (-1) are replaced with the min and max dates, so the
        // JSON carries concrete times. Other types pass their bounds unchanged.
        if (5 == type) {
            if (reportFilterVo.beginTime == -1L) {
                reportFilterVo.setBeginTime(ReportDateUtils.getMinDate())
            }
            if (reportFilterVo.endTime == -1L) {
                reportFilterVo.endTime = ReportDateUtils.getMaxDate()
            }
        }
        timeConfig.put("beginTime", reportFilterVo.beginTime)
        timeConfig.put("endTime", reportFilterVo.endTime)
        // The route gets the report type, fragment type 1, and the time config serialized as a
        // JSON string.
        MRouter.get().build("/trans/v12_report")
            .withInt("reportType", reportFilterVo.reportType)
            .withInt("key_fragment_type", 1)
            .withString("key_time", timeConfig.toString())
            .navigation(context)
    }

    override val initTitle: CharSequence
        get() = "条形图统计"

    fun setCardData(card: BarChartStatisticsCard?) {
        // A null card is ignored and the current rows stay.
        if (card == null) return
        loadDisposable?.dispose()
        cardData = card
        adapter.setCardData(card)
        // Both the base widget's and the adapter's preview state follow isExpanded. The adapter's
        // is set before replaceItems so that new holders use the preview layout.
        setPreviewMode(card.isExpanded())
        if (card.isExpanded()) {
            adapter.setPreviewMode(true)
            adapter.replaceItems(BarChartDataLoader.buildSampleItems())
        } else {
            // The title is only refreshed for real data; the expanded sample view keeps its
            // current title.
            updateTitle()
            loadDisposable = Observable.create<List<BarChartWidget.BarChartItem>> { e ->
                    try {
                        e.onNext(BarChartDataLoader.loadChartItems(card.config))
                        e.onComplete()
                    } catch (err: Exception) {
                        // Checking isDisposed avoids calling onError on an emitter whose
                        // subscriber is gone, since RxJava would otherwise hand the error to its
                        // global handler.
                        if (!e.isDisposed()) {
                            e.onError(err)
                        }
                    }
                }
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(
                    ThrowingConsumer<List<BarChartWidget.BarChartItem>> { items ->
                        if (items.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                            footerLayout.setVisibility(if (items.size >= 3) View.VISIBLE else View.GONE)
                            adapter.replaceItems(items)
                        }

                    },
                    ThrowingConsumer<Throwable> {
                        // Any load failure shows the same empty state as having no data.
                        showEmpty()
                    }
                )
        }
    }

    /**
     * A null or unlisted type3 falls back to the generic title.
     */
    fun updateTitle() {
        val type = cardData?.config?.type3
        titleTv.text = when (type) {
            1, 2 -> "分类支出统计"
            3 -> "账户支出统计"
            4 -> "项目支出统计"
            5 -> "商家支出统计"
            6, 7 -> "分类收入统计"
            8 -> "账户收入统计"
            9 -> "项目收入统计"
            10 -> "成员收入统计"
            11 -> "成员支出统计"
            101 -> "资产统计"
            102 -> "负债统计"
            else -> "条形图统计"
        }
    }

    fun setHideMoney(hideMoney: Boolean) {
        // Forwarded to the adapter, which rebinds every row.
        adapter.setHideMoney(hideMoney)
    }

    /**
     * Row model filled by BarChartDataLoader. By default ratio is 1 (a full bar) and amount is
     * zero. The positive and negative flags choose the amount color in the adapter.
     */
    class BarChartItem : Comparable<BarChartItem> {
        var iconKey: String? = null
        var name: String? = null
        var percentText: String? = null
        var reportItem: TradeRecord3? = null
        var positive: Boolean = false

        var negative: Boolean = false
        var amount: BigDecimal = BigDecimal.ZERO
        var ratio: Float = 1F

        /**
         * Orders by amount, larger first. For this = 5 and other = 8, the result is positive, so
         * this sorts after other.
         */
        override fun compareTo(other: BarChartItem): Int {
            return other.amount.compareTo(amount)
        }
    }
}
